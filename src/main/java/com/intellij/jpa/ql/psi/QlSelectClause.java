/*
 * PSI of a SELECT clause, giving its expressions as a non-null list.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;
import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface QlSelectClause extends PsiElement {
  @NotNull List<QlExpression> getExpressionList();
}
