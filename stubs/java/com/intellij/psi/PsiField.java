// Stands in for the IDE host: a field of a Java class.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiField extends PsiMember, PsiVariable {
  PsiField[] EMPTY_ARRAY = new PsiField[0];

  @Override
  @NotNull String getName();

  @Nullable PsiExpression getInitializer();
}
