package com.intellij.jpa.jpb.model.action.creation

import com.intellij.ide.fileTemplates.FileTemplate
import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.ide.fileTemplates.FileTemplateUtil
import com.intellij.jpa.jpb.model.core.multilanguage.HLanguageService
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.util.Computable
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassOwner
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiModifierListOwner

/**
 * Writes DTO classes from their models in the language it is registered for.
 */
abstract class DtoCreator : HLanguageService {
  companion object : HLanguageService.Provider<DtoCreator>(DtoCreator::class.java)

  /** The J2EE file template of a new DTO class (NAME, PACKAGE_NAME). */
  abstract fun getTemplateName(): String

  /** Gives a new DTO class its members. */
  abstract fun initDTOClass(dtoClass: PsiClass, model: DTOModel)

  /** A field for each attribute of the model, after the anchor where there is one; returns them. */
  abstract fun generateFields(dtoClass: PsiClass, model: DTOModel, anchor: PsiElement? = null): List<PsiElement>

  /** A nested DTO class for an attribute's associated entity. */
  abstract fun createInnerClass(ownerDtoClass: PsiClass, model: DTOModel, modelAttr: DtoAttributeModel)

  /** Writes the class into the directory from the template and fills it; null when the template makes no class. */
  fun create(model: DTOModel, directory: PsiDirectory): PsiClass? {
    val templateManager = FileTemplateManager.getInstance(directory.project)
    val props = templateManager.defaultProperties.apply {
      setProperty(FileTemplate.ATTRIBUTE_NAME, model.className)
      setProperty("PACKAGE_NAME", model.packageName)
    }
    val template = templateManager.getJ2eeTemplate(getTemplateName())
    val created = WriteCommandAction.runWriteCommandAction(directory.project, Computable {
      FileTemplateUtil.createFromTemplate(template, model.className, props, directory)
    })
    val dtoClass = (created.containingFile as? PsiClassOwner)?.classes?.firstOrNull() ?: return null
    initDTOClass(dtoClass, model)
    return dtoClass
  }

  /** The nested DTO classes of the attributes that have one. */
  fun createExternalObjects(dtoClass: PsiClass, model: DTOModel) {
    model.attributes.filter { it.dtoClassName != null }.forEach { createInnerClass(dtoClass, model, it) }
  }

  /** The type of an attribute's values in the DTO: the attribute's DTO class, else its own type. */
  @Suppress("UNUSED_PARAMETER")
  fun getTypeFqn(dtoClass: PsiClass, modelAttr: DtoAttributeModel): String = modelAttr.dtoClassName ?: modelAttr.attribute.type.fqn

  /**
   * The validation constraints written on the attribute in its entity, as source with qualified names (`@a.b.NotNull`,
   * `@a.b.Size(max = 20)`), to repeat on its field in the DTO.
   */
  @Suppress("UNUSED_PARAMETER")
  fun getValidationAnnotationsText(dtoClass: PsiClass, modelAttr: DtoAttributeModel): List<String> =
    (modelAttr.attribute.psiElement as? PsiModifierListOwner)?.annotations.orEmpty()
      .filter { it.qualifiedName?.substringBeforeLast('.')?.endsWith(".validation.constraints") == true }
      .map { "@" + it.qualifiedName + it.parameterList.text }

  /** The model of an attribute's DTO class: the attributes of its associated entity, mutable as the owner is. */
  fun createModelByAttribute(model: DTOModel, modelAttr: DtoAttributeModel): DTOModel = DTOModel().also { dto ->
    dto.className = modelAttr.dtoClassName ?: ""
    dto.packageName = model.packageName
    dto.isMutable = model.isMutable
    (modelAttr.attribute.type as? Entity)?.attributes?.forEach { dto.attributes += DtoAttributeModel(it) }
  }
}
