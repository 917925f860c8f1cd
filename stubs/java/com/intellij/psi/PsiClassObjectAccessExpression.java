// Stands in for the IDE host: a class literal, "Name.class".
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiClassObjectAccessExpression extends PsiExpression {
  @NotNull PsiTypeElement getOperand();
}
