package com.intellij.jpa.jpb.model.util

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.roots.OrderRootType
import com.intellij.openapi.roots.libraries.Library
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiManager
import com.intellij.psi.search.GlobalSearchScope

/** Finds files and libraries of a project. */
@Service(Service.Level.PROJECT)
class SearchHelper(private val project: Project) {

    /** The file at that path under a source or resource root of a module, in the scope and of the class; the first such. */
    fun <T> findFile(path: String, aClass: Class<T>, scope: GlobalSearchScope): T? =
        ModuleManager.getInstance(project).modules.asSequence()
            .flatMap { ModuleRootManager.getInstance(it).sourceRoots.asSequence() }
            .mapNotNull { it.findFileByRelativePath(path) }
            .filter { scope.contains(it) }
            .mapNotNull { PsiManager.getInstance(project).findFile(it) }
            .filterIsInstance(aClass)
            .firstOrNull()

    /** The project library one of whose class roots holds the file; null for a file of the project's own. */
    fun findLibraryContainingFile(file: VirtualFile): Library? =
        LibraryTablesRegistrar.getInstance().getLibraryTable(project).libraries.firstOrNull { library ->
            library.getFiles(OrderRootType.CLASSES).any { VfsUtil.isAncestor(it, file, false) }
        }

    /** The class of that qualified name among the project's and its libraries' classes. */
    fun findClass(fqn: String): PsiClass? = JavaPsiFacade.getInstance(project).findClass(fqn, GlobalSearchScope.allScope(project))

    companion object {
        @JvmStatic
        fun getInstance(project: Project): SearchHelper = project.service()
    }
}
