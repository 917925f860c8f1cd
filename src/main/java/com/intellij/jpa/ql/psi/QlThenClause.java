/*
 * THEN clause element, not itself an expression; it holds an optional expression.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface QlThenClause extends PsiElement {
  @Nullable QlExpression getExpression();
}
