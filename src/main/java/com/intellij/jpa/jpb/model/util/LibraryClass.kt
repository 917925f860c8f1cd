package com.intellij.jpa.jpb.model.util

import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.search.GlobalSearchScope
import kotlin.properties.ReadOnlyProperty

/** A property whose value is the class of that name in the project and its libraries, looked up at each read. */
fun libraryClass(project: Project, fqn: String): ReadOnlyProperty<Any?, PsiClass?> =
    ReadOnlyProperty { _, _ -> JavaPsiFacade.getInstance(project).findClass(fqn, GlobalSearchScope.allScope(project)) }
