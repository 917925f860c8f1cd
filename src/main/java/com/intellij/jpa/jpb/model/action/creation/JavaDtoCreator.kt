/*
 * Turns a DTO model into a Java class inside one write command. initDTOClass runs its steps in a
 * fixed order: the Serializable setting, nested DTO classes for associations, then fields, and
 * after them the constructor, accessors, equals and hashCode, which all read those fields. A
 * nested class is filled by the same initDTOClass, using a model built from the associated entity.
 * Every member is created through the Java TemplateHelper.
 */
package com.intellij.jpa.jpb.model.action.creation

import com.intellij.jpa.jpb.model.config.JpaPluginProjectConfig
import com.intellij.jpa.jpb.model.config.ProjectState
import com.intellij.jpa.jpb.model.reference.TemplateHelper
import com.intellij.lang.java.JavaLanguage
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiModifier

/**
 * Writes Java DTO classes: private fields with getters, and setters when the DTO is mutable (else final fields set by
 * a constructor); equals and hashCode over the fields; Serializable as the project's settings ask.
 */
class JavaDtoCreator(private val project: Project) : DtoCreator() {
  private val templateHelper: TemplateHelper
    get() = TemplateHelper.getInstance(project, JavaLanguage.INSTANCE)!!

  override fun getTemplateName(): String = "com.intellij.jpb.NewClass.java"

  override fun initDTOClass(dtoClass: PsiClass, model: DTOModel) {
    WriteCommandAction.runWriteCommandAction(project, Runnable {
      addSerializable(dtoClass)
      createExternalObjects(dtoClass, model)
      val fields = generateFields(dtoClass, model).filterIsInstance<PsiField>()
      // An immutable DTO with no fields gets no constructor. The constructor must come after
      // generateFields because its parameters are taken from the added fields.
      if (!model.isMutable && fields.isNotEmpty()) addConstructor(dtoClass, fields)
      fields.forEach { addAccessors(dtoClass, it, model.isMutable) }
      addEqualsAndHashCode(dtoClass, fields)
      // Runs last so it sees the qualified names written by every earlier step, such as
      // java.util.Objects in equals and hashCode.
      templateHelper.shortenReferences(dtoClass)
    })
  }

  override fun generateFields(dtoClass: PsiClass, model: DTOModel, anchor: PsiElement?): List<PsiElement> {
    var last = anchor
    return model.attributes.map { attr ->
      val type = getTypeFqn(dtoClass, attr).let { type -> attr.attribute.collectionType?.let { "${it.fqn}<$type>" } ?: type }
      val field = templateHelper.createField(attr.name, type, PsiModifier.PRIVATE, dtoClass, !model.isMutable)!!
      // Each field goes right after the one added before it, so fields keep the attributes' order.
      // With no anchor, addFieldToClass places the first field and the rest follow it.
      val added = last?.let { dtoClass.addAfter(field, it) } ?: templateHelper.addFieldToClass(dtoClass, field)!!
      added.also { last = it }
    }
  }

  override fun createInnerClass(ownerDtoClass: PsiClass, model: DTOModel, modelAttr: DtoAttributeModel) {
    val className = modelAttr.dtoClassName ?: return
    val factory = JavaPsiFacade.getElementFactory(project)
    // The nested class is inserted before the owner's closing brace and made static, so it can be
    // created without an owner instance.
    val innerClass = ownerDtoClass.addBefore(factory.createClass(className), ownerDtoClass.rBrace) as PsiClass
    innerClass.modifierList?.setModifierProperty(PsiModifier.STATIC, true)
    initDTOClass(innerClass, createModelByAttribute(model, modelAttr))
  }

  private fun addSerializable(dtoClass: PsiClass) {
    // The setting is stored as an order number and mapped back to a SerializableType here.
    val serializable = ProjectState.SerializableType.findItemByOrder(JpaPluginProjectConfig.getState(project).dtoSerializableType)
    if (serializable == ProjectState.SerializableType.NoSerializable) return
    templateHelper.addInterfaceToClass(dtoClass, "java.io.Serializable")
    if (serializable == ProjectState.SerializableType.SerializableWithVersionUID) {
      templateHelper.addFieldToClass(dtoClass, templateHelper.createFieldFromText("private static final long serialVersionUID = 1L;", dtoClass))
    }
  }

  private fun addConstructor(dtoClass: PsiClass, fields: List<PsiField>) {
    val parameters = fields.map { it.name to it.type.canonicalText }.toTypedArray()
    val body = fields.joinToString("\n") { "this.${it.name} = ${it.name};" }
    // A constructor is the class name as method name with an empty return type. It has one
    // parameter per field, each assigned to the field of the same name.
    templateHelper.createMethod(dtoClass, PsiModifier.PUBLIC, false, dtoClass.name!!, "", body, *parameters)
  }

  private fun addAccessors(dtoClass: PsiClass, field: PsiField, mutable: Boolean) {
    val name = field.name.replaceFirstChar { it.uppercase() }
    val type = field.type.canonicalText
    // Only the primitive boolean type gets an is getter: a field active gives isActive. Any other
    // type, java.lang.Boolean included, gets a get prefix.
    templateHelper.createMethod(dtoClass, PsiModifier.PUBLIC, false, (if (type == "boolean") "is" else "get") + name, type, "return ${field.name};")
    if (mutable) {
      templateHelper.createMethod(dtoClass, PsiModifier.PUBLIC, false, "set$name", "void", "this.${field.name} = ${field.name};", field.name to type)
    }
  }

  private fun addEqualsAndHashCode(dtoClass: PsiClass, fields: List<PsiField>) {
    // With no fields the comparison is just true, so any two instances of the same class are
    // equal, and hashCode is Objects.hash() of nothing.
    val same = fields.joinToString(" &&\n") { "java.util.Objects.equals(this.${it.name}, other.${it.name})" }.ifEmpty { "true" }
    val name = dtoClass.name
    for (method in listOf("@Override\npublic boolean equals(Object o) {\nif (this == o) return true;\n" +
                          "if (o == null || getClass() != o.getClass()) return false;\n$name other = ($name) o;\nreturn $same;\n}",
                          "@Override\npublic int hashCode() {\nreturn java.util.Objects.hash(${fields.joinToString { it.name }});\n}")) {
      // Both methods go before the closing brace, after every member added earlier.
      dtoClass.addBefore(templateHelper.createMethodFromText(method, dtoClass)!!, dtoClass.rBrace)
    }
  }
}
