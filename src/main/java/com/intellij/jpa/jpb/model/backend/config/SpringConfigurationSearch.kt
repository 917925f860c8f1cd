/*
 * Finds classes annotated with Spring's configuration or boot-application annotations inside a
 * caller's scope and passes each to a processor. It resolves each annotation class, builds one
 * annotated-element search per annotation found, and merges the searches into a single query, all
 * inside a read action run in smart mode.
 */
package com.intellij.jpa.jpb.model.backend.config

import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.IndexNotReadyException
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.searches.AnnotatedElementsSearch
import com.intellij.util.MergeQuery
import com.intellij.util.Processor
import com.intellij.util.Query

@Service(Service.Level.PROJECT)
class SpringConfigurationSearch(
    val project: Project
) {

    private val psiFacade = JavaPsiFacade.getInstance(project)

    fun walkConfigurationClasses(scope: GlobalSearchScope, processor: Processor<PsiClass>) {
        DumbService.getInstance(project).runReadActionInSmartMode {
            // An uninitialized project is skipped, so the processor is never called.
            if (project.isInitialized == false) {
                return@runReadActionInSmartMode
            }
            // Annotations are resolved in the whole project, so library annotations are found even
            // when the caller's scope excludes libraries.
            val allSearchScope = GlobalSearchScope.allScope(project)
            // If neither annotation class resolves, reduceOrNull yields null and nothing is
            // processed.
            try {
                // merge the searches for classes annotated with any of the found configuration annotations
                listOf(
                    "org.springframework.context.annotation.Configuration",
                    "org.springframework.boot.autoconfigure.SpringBootApplication"
                ).mapNotNull { psiFacade.findClass(it, allSearchScope) }
                    .map { AnnotatedElementsSearch.searchElements(it, scope, PsiClass::class.java) }
                    .reduceOrNull<Query<PsiClass>, Query<PsiClass>> { accumulator, query -> MergeQuery(accumulator, query) }
                    ?.forEach(processor)
            } catch (e: IndexNotReadyException) {
                // Logged rather than rethrown, so iteration stops after any classes already
                // processed.
                log.warn("Index Not Ready exception during Spring configuration search", e)
            }

        }
    }


    companion object {

        private val log: Logger = Logger.getInstance(SpringConfigurationSearch::class.java)

        @JvmStatic
        fun getInstance(project: Project): SpringConfigurationSearch {
            // Each call builds a new instance.
            return SpringConfigurationSearch(project)
        }

    }

}
