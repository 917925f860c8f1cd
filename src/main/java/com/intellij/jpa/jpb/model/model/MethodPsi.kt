/*
 * Presents a PSI method to the inspector while holding it only through a smart pointer, so the
 * model outlives PSI edits and can tell when the method is gone. getInstance caches one instance
 * per method, and each access resolves the pointer again.
 */
package com.intellij.jpa.jpb.model.model

import com.intellij.icons.AllIcons
import com.intellij.jpa.jpb.model.InspectorModel
import com.intellij.jpa.jpb.model.util.EntityUtil
import com.intellij.jpa.jpb.model.util.NamingUtil
import com.intellij.openapi.util.Computable
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.intellij.psi.util.createSmartPointer

class MethodPsi(member: PsiMethod) : Method(), InspectorModel {
    private val cacheProvider = EntityAttributeCacheProvider.getInstance(member.project)
    private val memberPointer = member.createSmartPointer(member.project)

    override fun toString(): String {
        // Pairs each signature entry with the parameter name at the same index, giving for example
        // "id: Long, name: String"; a null signature prints as null inside the parentheses.
        val parameters = signature?.mapIndexed { index, sigParam -> "${paramNames[index]}: $sigParam" }?.joinToString()
        return "$name(${if (signature == null) null else parameters}): ${NamingUtil.getShortClassName(type)}"
    }

    override fun getPresentation(): InspectorModel.InfoPresentation {
        return InspectorModel.InfoPresentation(name, type, AllIcons.Nodes.Method)
    }

    fun getPsiClass(): PsiClass? = EntityUtil.ra(Computable { member.containingClass ?: throw IllegalStateException() })

    companion object {
        fun getInstance(member: PsiMethod): MethodPsi? {
            return EntityUtil.raPsiCached(member) { MethodPsi(member) }
        }
    }

    override fun isExpired(): Boolean = EntityUtil.ra(Computable { memberPointer.element }) == null

    /**
     * Checks expiry first, so a vanished method yields null here rather than the exception the
     * member getter throws.
     */
    override fun getPsiElement(): PsiMethod? = if (isExpired()) null else member

    private val member: PsiMethod get() = EntityUtil.ra(Computable { memberPointer.element }) as? PsiMethod ?: throw IllegalStateException()

    val isValid: Boolean get() { return memberPointer.element != null }
}
