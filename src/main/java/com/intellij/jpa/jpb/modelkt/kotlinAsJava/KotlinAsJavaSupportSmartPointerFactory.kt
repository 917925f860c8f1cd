/*
 * Creates smart pointers that are anchored on a Kotlin source element but hand out the Java light
 * view of that element. The class overload maps a class or object to its light class. The general
 * overload maps a constructor parameter to its backing field, and any other element to its UAST
 * Java PSI, optionally filtered. The light element is recomputed on every getElement call rather
 * than stored.
 */
package com.intellij.jpa.jpb.modelkt.kotlinAsJava

import com.intellij.jpa.jpb.model.core.KotlinAsJavaSmartPointerFactory
import com.intellij.openapi.util.Segment
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer
import org.jetbrains.kotlin.asJava.KotlinAsJavaSupport
import org.jetbrains.kotlin.asJava.getAccessorLightMethods
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtParameter
import org.jetbrains.uast.toUElement

class KotlinAsJavaSupportSmartPointerFactory : KotlinAsJavaSmartPointerFactory {
    override fun createPointer(psiClass: PsiClass): SmartPsiElementPointer<PsiClass> {
        return createElementPointer(psiClass, { smartPointer ->
            val ktClassOrObject = smartPointer.element as? KtClassOrObject ?: return@createElementPointer null
            KotlinAsJavaSupport.getInstance((ktClassOrObject).project).getLightClass(ktClassOrObject)
        })
    }

    override fun createPointer(psiElement: PsiElement, lightElementFilter: (PsiElement) -> Boolean): SmartPsiElementPointer<PsiElement> {
        // Constructor parameters declaring properties resolve to their backing field when there is one
        val elementExtractor: (SmartPsiElementPointer<PsiElement>) -> PsiElement? = {
            val element = it.element
            if (element is KtParameter) {
                // When there is no backing field, the parameter falls back to its UAST Java PSI
                // like any other element.
                element.getAccessorLightMethods().backingField ?: element.toUElement()?.javaPsi
            } else {
                element.toUElement()?.javaPsi
            }
        }
        return createElementPointer(psiElement, elementExtractor, lightElementFilter)
    }

    fun <T : PsiElement> createElementPointer(
        psiElement: PsiElement,
        lightElementExtractor: (SmartPsiElementPointer<PsiElement>) -> T?,
        lightElementFilter: (PsiElement) -> Boolean = { true }
    ): SmartPsiElementPointer<T> {
        // Anchoring on navigationElement means a light element passed in is tracked through its
        // Kotlin source.
        val kotlinPointer = SmartPointerManager.createPointer(psiElement.navigationElement)
        return object : SmartPsiElementPointer<T> {
            // Each call re-runs the extractor, and a result rejected by the filter reads as null.
            override fun getElement(): T? = lightElementExtractor(kotlinPointer)?.takeIf(lightElementFilter)
            // The containing file and the PSI range are taken from the extracted element, so both
            // are null whenever getElement is null.
            override fun getContainingFile(): PsiFile? = element?.containingFile
            override fun getProject() = kotlinPointer.project
            override fun getVirtualFile() = kotlinPointer.virtualFile
            // Only getPsiRange reports a range; this method always returns null.
            override fun getRange(): Segment? = null
            override fun getPsiRange(): Segment? = element?.textRange
        }
    }
}
