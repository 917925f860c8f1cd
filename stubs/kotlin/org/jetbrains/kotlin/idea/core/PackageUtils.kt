// Stands in for the IDE host: the package of a directory, and qualified names written with keyword segments quoted.
package org.jetbrains.kotlin.idea.core

import com.intellij.psi.JavaDirectoryService
import com.intellij.psi.PsiDirectory
import org.jetbrains.kotlin.name.FqName

fun PsiDirectory.getFqNameWithImplicitPrefix(): FqName? = JavaDirectoryService.getInstance().getPackage(this)?.let { FqName(it.qualifiedName) }

fun FqName.quoteSegmentsIfNeeded(): String = asString().split('.').filter { it.isNotEmpty() }.joinToString(".") {
    if (it in setOf("as", "class", "fun", "in", "is", "object", "package", "val", "var", "when", "if", "for", "interface", "typealias") ||
        !it.matches(Regex("[\\p{L}_][\\p{L}\\p{N}_]*"))) "`$it`" else it
}
