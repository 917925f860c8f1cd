/*
 * Base for gutter line-marker providers that act only in JPA projects. The fast path and the slow
 * path both pass through checkIsAvailable first. That check tests the element's module dependency,
 * then project visibility, then project-wide JPA detection. Subclasses supply the slow markers
 * through doCollectSlowLineMarkers.
 */
package com.intellij.jpa.jpb.model.linemarker

import com.intellij.codeInsight.daemon.LineMarkerInfo
import com.intellij.codeInsight.daemon.LineMarkerProvider
import com.intellij.codeInsight.daemon.impl.GutterTooltipHelper
import com.intellij.jpa.jpb.model.util.HProjectUtils
import com.intellij.jpa.jpb.model.util.JpaUtils
import com.intellij.jpa.jpb.model.util.module
import com.intellij.openapi.actionSystem.IdeActions
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.psi.PsiElement

abstract class JpaLineMarkerProvider : LineMarkerProvider {

    override fun getLineMarkerInfo(element: PsiElement): LineMarkerInfo<*>? {
        // Returns null without building a marker whenever the availability gate fails.
        if (checkIsAvailable(element)) {
            return doGetLineMarkerInfo(element)
        }
        return null
    }

    override fun collectSlowLineMarkers(elements: MutableList<out PsiElement>, result: MutableCollection<in LineMarkerInfo<*>>) {
        // An empty list returns with no output. Otherwise availability is judged only from the
        // first element, and its project is passed on for the whole batch.
        val element = elements.firstOrNull() ?: return
        if (checkIsAvailable(element)) {
            val project = element.project
            doCollectSlowLineMarkers(elements, result, project)
        }
    }

    abstract fun doCollectSlowLineMarkers(
        elements: MutableList<out PsiElement>,
        result: MutableCollection<in LineMarkerInfo<*>>,
        project: Project,
    )

    @Suppress("SameParameterValue")
    @NlsContexts.Tooltip
    protected fun getClassesTooltip(elements: List<PsiElement>, prefix: String): String {
        // Produces tooltip text listing the given elements after the prefix, tied to the
        // go-to-implementation action.
        return GutterTooltipHelper.getTooltipText(elements, prefix, true, IdeActions.ACTION_GOTO_IMPLEMENTATION)
    }

    fun isAvailable(element: PsiElement): Boolean {
        // Passes a null module, so this check is project-wide rather than per module.
        return JpaUtils.isJpaProject(element.project, null)
    }

    private fun checkIsAvailable(element: PsiElement): Boolean {
        val project = element.project

        // The && operator short-circuits, so the later project-level checks run only when the
        // module-level check passes.
        return isVisibleByProjectDependency(project, element.module) && HProjectUtils.isVisibleForProject(element.project) && isAvailable(element)
    }

    /**
     * Open so subclasses can change the dependency rule. The module it receives may be null when
     * the element has no module.
     */
    protected open fun isVisibleByProjectDependency(project: Project, module: Module?) = JpaUtils.isJpaProject(project, module)

    fun doGetLineMarkerInfo(element: PsiElement): LineMarkerInfo<*>? {
        return null
    }
}
