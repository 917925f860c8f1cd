/*
 * Finds Spring stereotype annotations on the classpath and answers whether a class or method is a
 * bean, a configuration or a controller. The annotation classes come from lazy libraryClass
 * delegates. collectBeanAnnotationsRecursive expands one annotation into itself plus every
 * annotation meta-annotated by it, transitively, and caches that set until libraries change. The
 * scoped collectors keep only the annotations whose files a given scope accepts. The isSpring
 * checks then look for any of those qualified names on the element and cache the answer on it
 * through cachedValue.
 */
package com.intellij.jpa.jpb.model.service

import com.intellij.jpa.jpb.model.core.CacheKeyStore
import com.intellij.jpa.jpb.model.core.backend.LibraryModificationTracker
import com.intellij.jpa.jpb.model.core.cachedValue
import com.intellij.jpa.jpb.model.util.libraryClass
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiVariable
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.searches.AnnotatedElementsSearch
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker
import com.intellij.psi.util.createSmartPointer

@Service(Service.Level.PROJECT)
class BeanService(private val project: Project) {

    /**
     * Used only by collectBeanAnnotationsRecursive to keep the expanded annotation sets.
     */
    private val cacheManager = CachedValuesManager.getManager(project)

    /**
     * These properties are nullable; where they are read below, null gives an empty set, an empty
     * sequence or false.
     */
    val componentAnnotationPsi: PsiClass? by libraryClass(project, "org.springframework.stereotype.Component")

    val serviceAnnotationPsi: PsiClass? by libraryClass(project, "org.springframework.stereotype.Service")

    val configurationAnnotationPsi: PsiClass? by libraryClass(project, "org.springframework.context.annotation.Configuration")

    val configurationPropertiesAnnotationPsi: PsiClass? by libraryClass(project, "org.springframework.boot.context.properties.ConfigurationProperties")

    val beanAnnotationPsi: PsiClass? by libraryClass(project, "org.springframework.context.annotation.Bean")

    val controllerAnnotationPsi: PsiClass? by libraryClass(project, "org.springframework.stereotype.Controller")

    val appContextAware: PsiClass? by libraryClass(project, "org.springframework.context.ApplicationContextAware")

    val springBootApplication: PsiClass? by libraryClass(project, "org.springframework.boot.autoconfigure.SpringBootApplication")

    fun collectBeanAnnotations(globalSearchScope: GlobalSearchScope): Set<PsiClass> {
        // The scope filter runs after the cached global expansion, so one cached set serves every
        // scope.
        return collectBeanAnnotationsFromScope(componentAnnotationPsi, globalSearchScope)
    }

    private fun collectConfigurationAnnotations(globalSearchScope: GlobalSearchScope): Set<PsiClass> {
        return collectBeanAnnotationsFromScope(configurationAnnotationPsi, globalSearchScope)
    }

    private fun collectControllerAnnotations(globalSearchScope: GlobalSearchScope): Set<PsiClass> {
        return collectBeanAnnotationsFromScope(controllerAnnotationPsi, globalSearchScope)
    }

    /**
     * The parameter shadows the property of the same name, so any annotation passed in is
     * expanded.
     */
    private fun collectBeanAnnotationsFromScope(
        componentAnnotationPsi: PsiClass?,
        globalSearchScope: GlobalSearchScope
    ): Set<PsiClass> =
        collectBeanAnnotations(componentAnnotationPsi)
            .filter { globalSearchScope.accept(it.containingFile.virtualFile) }
            .toSet()

    private fun collectBeanAnnotations(componentAnnotationPsi: PsiClass?): Set<PsiClass> {
        return componentAnnotationPsi?.let { collectBeanAnnotationsRecursive(it) } ?: emptySet()
    }


    /**
     * Collects all interrelated annotations in dependency space.
     * If annotation A is extended by annotation B, and annotation B is extended by annotation C, that means A should be included in the result set.
     *
     * @return collection of interrelated annotations
     */
    fun collectBeanAnnotationsRecursive(annotationClass: PsiClass): Set<PsiClass> {
        // The key is the annotation's file path plus a fixed suffix, so repeated calls for the
        // same annotation reuse one cached slot.
        val cachedValueKey = CacheKeyStore.getInstance(project)
            .getKey<Set<PsiClass>>(annotationClass.containingFile.virtualFile.path + ".annotated")
        val annotationProject = annotationClass.project
        // smartPointer for cache provider
        val annotationClassPointer = annotationClass.createSmartPointer(annotationProject)
        // The provider may run later against reparsed PSI, so it resolves the smart pointer rather
        // than capturing the class. The final false is the trackValue flag.
        return cacheManager.getCachedValue(annotationProject, cachedValueKey, {
            // If the pointer no longer resolves, an empty set with EVER_CHANGED is cached, which
            // forces a fresh computation on the next access.
            annotationClassPointer.element?.let {
                try {
                    // The value depends on the annotation class and on the library tracker, so
                    // editing either one invalidates the set.
                    return@getCachedValue CachedValueProvider.Result.create(
                        getInstance(annotationProject).annotatedAnnotationsRecursive(it),
                        it,
                        LibraryModificationTracker.getInstance(annotationProject)
                    )
                } catch (e: ProcessCanceledException) {
                    // Cancellation is rethrown unchanged so the platform can abort the
                    // computation.
                    throw e
                }
            } ?: CachedValueProvider.Result.create(emptySet(), PsiModificationTracker.EVER_CHANGED)
        }, false)
    }


    private fun annotatedAnnotationsRecursive(annotationClass: PsiClass): Set<PsiClass> {
        // A linked set keeps discovery order and starts with the annotation itself. If @Service
        // carries @Component and @X carries @Service, then expanding Component gives {Component,
        // Service, X}.
        val result = linkedSetOf(annotationClass)
        ProgressManager.checkCanceled()
        // The search always spans all scope, whatever the caller's scope, and only annotation
        // types are recursed into.
        AnnotatedElementsSearch.searchPsiClasses(annotationClass, GlobalSearchScope.allScope(project))
            .filter { it.isAnnotationType }
            .forEach {
                // Checked before each recursive step so that deep hierarchies stay cancellable.
                ProgressManager.checkCanceled()
                result.addAll(annotatedAnnotationsRecursive(it))
            }
        ProgressManager.checkCanceled()
        return result
    }

    /**
     * Searches all classes which are annotated with the given annotation.
     * Also includes classes annotated with annotations that are meta-annotated with it, transitively.
     */
    fun queryAnnotatedBeansRecursive(searchScope: GlobalSearchScope, annotation: PsiClass): Sequence<PsiClass> {
        // Direct uses within the caller's scope, excluding annotation types, which are followed
        // below instead.
        val thisAnnotationAnnotatedClasses = AnnotatedElementsSearch.searchPsiClasses(annotation, searchScope)
            .asSequence()
            .filter { !it.isAnnotationType }

        // Meta-annotations are searched in all scope, but the classes found through them are again
        // limited to searchScope. The recursion runs only as the sequence is consumed, and a class
        // reached by two paths appears twice.
        val metaAnnotatedClasses = AnnotatedElementsSearch
            .searchPsiClasses(annotation, GlobalSearchScope.allScope(project))
            .asSequence()
            .filter { it.isAnnotationType }
            .flatMap { metaAnnotation: PsiClass -> queryAnnotatedBeansRecursive(searchScope, metaAnnotation) }
        return sequenceOf(thisAnnotationAnnotatedClasses, metaAnnotatedClasses).flatten()
    }

    /**
     * Collects the parameters of the bean's injection constructor, or else its non-static fields without an initializer.
     */
    fun collectDependencies(beanClass: PsiClass): List<PsiVariable> {
        // The result is cached on beanClass through the cachedValue helper and cast back on
        // return.
        return beanClass.cachedValue {
            val requiredEmptyConstructors = when {
                // A single constructor with parameters wins. Otherwise exactly one @Autowired
                // constructor is used. Any other case yields null, which falls back to fields. For
                // example, two constructors where only the @Autowired one takes (A a, B b) yields
                // [a, b].
                beanClass.constructors.size == 1 && beanClass.constructors.first().hasParameters() -> listOf(beanClass.constructors.first())
                beanClass.constructors.count { it.hasAnnotation("org.springframework.beans.factory.annotation.Autowired") } == 1
                -> listOf(beanClass.constructors.single { it.hasAnnotation("org.springframework.beans.factory.annotation.Autowired") })

                else -> null
            }
            if (requiredEmptyConstructors != null) {
                requiredEmptyConstructors.flatMap { it.parameterList.parameters.toList() }
            } else {
                // allFields includes inherited fields. Static fields and fields with an
                // initializer are dropped.
                beanClass.allFields
                    .filter { !it.hasModifierProperty("static") && !it.hasInitializer() }
                    .toList()
            }
        } as List<PsiVariable>
    }

    fun isSpringBean(beanClass: PsiClass): Boolean {
        return beanClass.cachedValue {
            // Matching is by qualified name within the class's resolveScope, and annotations
            // without a qualified name never match.
            collectBeanAnnotations(beanClass.resolveScope).any { beanClass.hasAnnotation(it.qualifiedName ?: return@any false) }
        } as Boolean
    }

    /**
     * Unlike the class checks, this expansion is not filtered by any scope.
     */
    fun isSpringBean(psiMethod: PsiMethod): Boolean {
        return psiMethod.cachedValue {
            // Matches @Bean and every annotation meta-annotated with it; false when @Bean isn't available
            val beanAnnotation = beanAnnotationPsi ?: return@cachedValue false
            collectBeanAnnotationsRecursive(beanAnnotation).any { psiMethod.hasAnnotation(it.qualifiedName ?: return@any false) }
        } as Boolean
    }

    fun isSpringConfiguration(beanClass: PsiClass): Boolean {
        return beanClass.cachedValue {
            // Same pattern as the class bean check, using the set expanded from @Configuration.
            collectConfigurationAnnotations(beanClass.resolveScope).any { beanClass.hasAnnotation(it.qualifiedName ?: return@any false) }
        } as Boolean
    }

    fun isSpringController(beanClass: PsiClass): Boolean {
        return beanClass.cachedValue {
            // Same pattern again, using the set expanded from @Controller.
            collectControllerAnnotations(beanClass.resolveScope).any { beanClass.hasAnnotation(it.qualifiedName ?: return@any false) }
        } as Boolean
    }

    /**
     * Collects all spring boot applications in the given scope.
     *
     * @return collection of @SpringBootApplication
     */
    fun collectSpringBootApplications(scope: GlobalSearchScope): Sequence<PsiClass> {
        // Without @SpringBootApplication on the classpath, the result is empty.
        val springBootApplicationClass = springBootApplication ?: return emptySequence()
        // distinctBy removes classes reached through several meta-annotation paths. Classes with a
        // null qualified name collapse into one entry.
        return queryAnnotatedBeansRecursive(
            scope,
            springBootApplicationClass
        ).distinctBy { it.qualifiedName }
    }

    companion object {

        /**
         * Lets Java callers use BeanService.getInstance(project) as a static call.
         */
        @JvmStatic
        fun getInstance(project: Project): BeanService = project.service<BeanService>()
    }

}
