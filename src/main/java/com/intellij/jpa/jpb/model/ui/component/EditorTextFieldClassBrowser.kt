/*
 * Lets the user browse for a class to fill an EditorTextField, with both the chooser and name
 * lookup confined to one search scope. The filter accepts every class, so only the scope decides
 * what the chooser lists. findClass resolves a typed name through JavaPsiFacade within that same
 * scope and returns null when nothing matches there.
 */
package com.intellij.jpa.jpb.model.ui.component

import com.intellij.execution.ui.ClassBrowser
import com.intellij.ide.util.ClassFilter
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.ui.EditorTextField

internal class EditorTextFieldClassBrowser(project: Project, @NlsContexts.DialogTitle title: String, private val scope: GlobalSearchScope) : ClassBrowser<EditorTextField>(project, title) {
    override fun getFilter(): ClassFilter.ClassFilterWithScope {
        return object : ClassFilter.ClassFilterWithScope {
            override fun isAccepted(aClass: PsiClass?): Boolean {
                return true
            }

            override fun getScope(): GlobalSearchScope {
                return this@EditorTextFieldClassBrowser.scope
            }
        }
    }

    override fun findClass(className: String): PsiClass? {
        return JavaPsiFacade.getInstance(project).findClass(className, scope)
    }
}
