/*
 * Reference node that reports a Java type, or null if there is none.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiType;
import org.jetbrains.annotations.Nullable;

public interface QlReferenceExpression extends QlExpression {
  @Nullable PsiType getPsiType();
}
