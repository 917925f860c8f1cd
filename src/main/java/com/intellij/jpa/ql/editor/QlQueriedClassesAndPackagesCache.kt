/*
 * Answers whether a class name or package name resolves for a module. Each answer, true or false,
 * is computed on the first lookup of that key and then kept in a map stored in the module's cached
 * values.
 */
package com.intellij.jpa.ql.editor

import com.intellij.openapi.module.Module
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.uast.UastModificationTracker
import com.intellij.util.containers.ConcurrentFactoryMap

/**
 * The false fallback only applies if the map yields null.
 */
fun isExistingClass(maybeClassFqn: String, module: Module) = getOrCreateClassesMap(module)[maybeClassFqn] ?: false

fun isExistingPackage(maybePackagePrefix: String, module: Module) = getOrCreatePackagesMap(module)[maybePackagePrefix] ?: false

// Lookups are cached per module and dropped on UAST modification
private fun getOrCreateClassesMap(module: Module): Map<String, Boolean> {
  return CachedValuesManager.getManager(module.project).getCachedValue(module) {
    // Classes are searched in the module with its dependencies and libraries.
    CachedValueProvider.Result(ConcurrentFactoryMap.createMap<String, Boolean> { maybeClassFqn ->
      JavaPsiFacade.getInstance(module.project)
        .findClass(maybeClassFqn, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)) != null
    }, UastModificationTracker.getInstance(module.project))
  } as Map<String, Boolean>
}

private fun getOrCreatePackagesMap(module: Module): Map<String, Boolean> {
  return CachedValuesManager.getManager(module.project).getCachedValue(module) {
    // Unlike the class lookup, this passes no module scope, so any package the project knows
    // counts.
    CachedValueProvider.Result.create(ConcurrentFactoryMap.createMap<String, Boolean> { maybePackagePrefix ->
      JavaPsiFacade.getInstance(module.project).findPackage(maybePackagePrefix) != null
    }, UastModificationTracker.getInstance(module.project))
  } as Map<String, Boolean>
}
