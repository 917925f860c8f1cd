/*
 * Models a JPA attribute converter, which is a class inheriting the AttributeConverter library
 * class. Its entity-side and database-side types are taken from the first and second type
 * arguments it supplies. getInstance builds the model inside EntityUtil.raPsiCached and returns
 * null in three cases: the converter base class can't be found, the class does not inherit it, or
 * either type argument can't be resolved. The class is held through a smart pointer, so
 * getTypeClass may return null later.
 */
package com.intellij.jpa.jpb.model.backend.ed.indexing

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaClass
import com.intellij.jpa.jpb.model.core.KotlinAsJavaSmartPointerFactory
import com.intellij.jpa.jpb.model.util.EntityUtil
import com.intellij.jpa.jpb.model.util.JpaUtils
import com.intellij.jpa.jpb.model.util.module
import com.intellij.openapi.util.NlsSafe
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElementFactory
import com.intellij.psi.PsiType
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.util.ClassUtil
import com.intellij.psi.util.TypeConversionUtil

class JpaConverterModel private constructor(
  psiClass: PsiClass,
  val entityType: PsiType,
  @NlsSafe val dbTypeFqn: String,
  val autoApply: Boolean
) : CustomTypeModel {
  private val classPointer: SmartPsiElementPointer<PsiClass> = KotlinAsJavaSmartPointerFactory.createPointer(psiClass)

  val entityTypeFqn: String
    get() = entityType.canonicalText

  val entityTypeClassName: String
    get() = ClassUtil.extractClassName(entityTypeFqn)

  override fun getJavaTypeFqn(): String? = entityTypeFqn

  val dbTypeClassName: String
    get() = ClassUtil.extractClassName(dbTypeFqn)

  override fun getTypeClass() = classPointer.element

  override fun toString(): String = classPointer.element?.qualifiedName ?: super.toString()

  companion object {

    @JvmStatic
    fun getInstance(psiClass: PsiClass): JpaConverterModel? = EntityUtil.raPsiCached(psiClass) {
      val project = psiClass.project
      val psiModule = psiClass.module()

      val attributeConverterClass = JpaUtils.getLibraryClassInAllScope(project, JpaClass.AttributeConverter.getFqn(project, psiModule))
      when {
        attributeConverterClass == null || !psiClass.isInheritorDeep(attributeConverterClass, null) -> null
        else -> {
          val attributeConverterSubstitutor = PsiElementFactory.getInstance(project)
            .createType(attributeConverterClass)
            .resolveGenerics()
            .substitutor

          // Expresses AttributeConverter's type parameters in terms of this class. For example, a
          // class implementing AttributeConverter<Boolean, String> maps them to Boolean and
          // String.
          val mySubstitutor = TypeConversionUtil.getSuperClassSubstitutor(attributeConverterClass, psiClass, attributeConverterSubstitutor)
          val entityType = mySubstitutor.substitute(attributeConverterClass.typeParameters[0]) ?: return@raPsiCached null
          val dbType = mySubstitutor.substitute(attributeConverterClass.typeParameters[1]) ?: return@raPsiCached null
          val converterAnnotation = psiClass.getAnnotation(JpaClass.Converter.getFqn(project, psiModule))
          // autoApply is true only when the Converter annotation is present and its autoApply
          // attribute evaluates to true. Any other value, including no value, gives false.
          val autoApply = converterAnnotation != null &&
              AnnotationUtil.getBooleanAttributeValue(converterAnnotation, "autoApply") == true
          val dbTypeFqn = dbType.canonicalText
          JpaConverterModel(psiClass, entityType, dbTypeFqn, autoApply)
        }
      }
    }
  }
}
