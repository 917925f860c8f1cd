/*
 * Evaluates a Groovy script in the context of a project class by gathering that class and
 * everything it references. A Dependencies instance walks the references recursively. Classes that
 * resolve outside any library contribute their source text, library classes become imports, and
 * the project-level libraries are collected. A URLClassLoader over those libraries' jars then
 * backs a GroovyClassLoader, and the script is built from the imports, then the inlined sources,
 * then the user text. Both loaders are closed once evaluation ends.
 */
package com.intellij.jpa.jpb.model.service

import com.intellij.jpa.jpb.model.util.SearchHelper
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.OrderRootType
import com.intellij.openapi.roots.libraries.Library
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiJavaCodeReferenceElement
import com.intellij.psi.util.PsiTreeUtil
import groovy.lang.GroovyClassLoader
import java.io.File
import java.net.URLClassLoader
import org.codehaus.groovy.jsr223.GroovyScriptEngineImpl

@Service(Service.Level.PROJECT)
class ScriptService(val project: Project) {
    private val searchHelper = SearchHelper.getInstance(project)

    /**
     * Evaluate script using classpath from the input [psiClass]. Dependencies to project classes will be copied from project
     * classes instead of resolving them into libs.
     */
    fun evaluateScript(psiClass: PsiClass, scriptText: String): Any {
        val dependencies = Dependencies()
        // This must run before the next two calls, because both read the collections it fills.
        dependencies.collectForClass(psiClass)
        val classLoader = createClassLoader(dependencies)
        val fullScript = createFullScript(dependencies, scriptText)
        val groovyClassLoader = GroovyClassLoader(classLoader)
        try {
            return GroovyScriptEngineImpl(groovyClassLoader).eval(fullScript)
        } finally {
            // Closing in finally releases the loaders even when eval throws.
            groovyClassLoader.close()
            (classLoader as? AutoCloseable)?.close()
        }
    }

    companion object {
        fun getInstance(project: Project): ScriptService = project.service<ScriptService>()
    }

    private fun createClassLoader(dependencies: Dependencies): ClassLoader =
        URLClassLoader(
            dependencies.libraries.mapNotNull {
                // Only the first CLASSES root of each library is put on the classpath, and libraries
                // without one or roots that don't resolve to a jar file are dropped.
                val baseDir = it.getFiles(OrderRootType.CLASSES).firstOrNull()?.let { root -> VfsUtil.getVirtualFileForJar(root) }
                val path = baseDir?.presentableUrl ?: return@mapNotNull null
                File(path).toURI().toURL()
            }.toList().toTypedArray(),
            ScriptService::class.java.classLoader
        )

    /**
     * Example: if class A references project class B, the map holds A then B, so the reversed
     * order emits B's source before A's.
     */
    private fun createFullScript(dependencies: Dependencies, userScript: String) = """
            ${dependencies.libraryClassFqns.joinToString("\n") { fqn -> "import $fqn;" }}
            ${dependencies.projectClasses.entries.reversed().joinToString("\n\n") { it.value }}
            
            $userScript
        """.trimIndent()

    private inner class Dependencies(
        val projectClasses: MutableMap<String, String> = mutableMapOf(),
        val libraryClassFqns: MutableSet<String> = mutableSetOf(),
        val libraries: MutableSet<Library> = mutableSetOf()
    ) {
        // Classes that this loader can already load are neither inlined nor imported.
        private val parentClassLoader = Dependencies::class.java.classLoader

        fun collectForClass(psiClass: PsiClass) {
            walkThroughProjectClass(psiClass)
            val registrar = LibraryTablesRegistrar.getInstance()
            // Every library in the project-level table is added, whether or not the walk
            // referenced it.
            libraries.addAll(registrar.getLibraryTable(project).libraries)
        }

        private fun walkThroughProjectClass(psiClass: PsiClass) {
            val fqn = psiClass.qualifiedName ?: return
            if (projectClasses.containsKey(fqn)) return
            // The class is recorded before its references are walked, so a cycle such as A to B to
            // A stops at the containsKey check.
            projectClasses[fqn] = psiClass.text
            PsiTreeUtil.findChildrenOfType(psiClass, PsiJavaCodeReferenceElement::class.java).forEach { reference ->
                val referenceFqn = reference.qualifiedName!!
                if (isProcessed(referenceFqn) || isClassInParentClassLoader(referenceFqn)) return@forEach
                // References that fail to resolve or resolve to something other than a class are
                // skipped.
                val referenceClass = (reference.resolve() as? PsiClass) ?: return@forEach
                val referenceLib = searchHelper.findLibraryContainingFile(referenceClass.containingFile.virtualFile)
                // With no containing library the class is treated as project code, so its full
                // source is inlined and walked; otherwise only an import is emitted.
                if (referenceLib == null) {
                    walkThroughProjectClass(referenceClass)
                } else {
                    libraryClassFqns.add(referenceFqn)
                }

            }
        }

        private fun isProcessed(fqn: String) = projectClasses.containsKey(fqn) || libraryClassFqns.contains(fqn)

        // A successful loadClass also loads the class as a side effect, and only
        // ClassNotFoundException counts as absent.
        private fun isClassInParentClassLoader(fqn: String) =
            try { parentClassLoader.loadClass(fqn); true} catch (e: ClassNotFoundException) { false }
    }
}
