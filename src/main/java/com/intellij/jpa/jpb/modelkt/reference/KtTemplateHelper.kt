package com.intellij.jpa.jpb.modelkt.reference

import com.intellij.jpa.jpb.model.reference.JavaTemplateHelper
import com.intellij.jpa.jpb.model.reference.TemplateHelper
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiMember
import org.jetbrains.kotlin.asJava.elements.KtLightElement
import org.jetbrains.kotlin.asJava.toLightClass
import org.jetbrains.kotlin.caches.resolve.KotlinCacheService
import org.jetbrains.kotlin.descriptors.CallableDescriptor
import org.jetbrains.kotlin.idea.caches.resolve.resolveToDescriptorIfAny
import org.jetbrains.kotlin.idea.core.ShortenReferences
import org.jetbrains.kotlin.idea.util.IdeDescriptorRenderers
import org.jetbrains.kotlin.idea.util.resolveToKotlinType
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtDeclaration
import org.jetbrains.kotlin.psi.KtElement
import org.jetbrains.kotlin.psi.KtFile

/**
 * The TemplateHelper of Kotlin classes. Types, classes of files, reference shortening and nullability are Kotlin's; the
 * other members work on the light classes through the Java helper.
 */
class KtTemplateHelper(project: Project) : TemplateHelper by JavaTemplateHelper(project) {
  /** Shortens the names in the Kotlin element, or in the Kotlin declaration of a light element; returns the element. */
  override fun <T : PsiElement> shortenReferences(element: T): T? {
    val kotlinElement = (element as? KtLightElement<*, *>)?.kotlinOrigin ?: element as? KtElement ?: return element
    ShortenReferences.DEFAULT.process(kotlinElement)
    return element
  }

  /** Whether the type of the property (or the return type of the function) is marked nullable. */
  override fun isNullable(element: PsiMember): Boolean {
    val declaration = (element as? KtLightElement<*, *>)?.kotlinOrigin ?: element as? KtDeclaration
    return ((declaration as? KtDeclaration)?.resolveToDescriptorIfAny() as? CallableDescriptor)?.returnType?.isMarkedNullable ?: false
  }

  /** The light class of the first class or object of a Kotlin file. */
  override fun getClass(psiFile: PsiFile): PsiClass? =
    (psiFile as? KtFile)?.declarations?.firstNotNullOfOrNull { (it as? KtClassOrObject)?.toLightClass() }

  /** The Kotlin type of a Java type with qualified names: `int` and `java.lang.Integer` give `kotlin.Int`. */
  override fun convertType(fqn: String, project: Project): String {
    val type = JavaPsiFacade.getElementFactory(project).createTypeFromText(fqn, null)
    return IdeDescriptorRenderers.SOURCE_CODE_TYPES.renderType(type.resolveToKotlinType(KotlinCacheService.getInstance(project).getResolutionFacade(listOf())))
  }
}
