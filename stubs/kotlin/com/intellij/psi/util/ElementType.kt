// Stands in for the IDE host: the node type of a PSI element.
package com.intellij.psi.util

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType

val PsiElement?.elementType: IElementType?
    get() = this?.node?.elementType
