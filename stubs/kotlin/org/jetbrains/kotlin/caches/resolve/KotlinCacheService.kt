// Stands in for the IDE host: gives the resolution facade of a set of Kotlin elements (what names resolve against).
package org.jetbrains.kotlin.caches.resolve

import com.intellij.openapi.project.Project
import org.jetbrains.kotlin.psi.KtElement

class ResolutionFacade(val project: Project, val elements: List<KtElement>)

class KotlinCacheService(private val project: Project) {
    fun getResolutionFacade(elements: List<KtElement>): ResolutionFacade = ResolutionFacade(project, elements)

    companion object {
        @JvmStatic
        fun getInstance(project: Project): KotlinCacheService = project.getService(KotlinCacheService::class.java)
    }
}
