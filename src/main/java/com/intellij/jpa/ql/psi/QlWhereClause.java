/*
 * Declares a where-clause PSI element type with no members beyond PsiElement.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;

public interface QlWhereClause extends PsiElement {
}
