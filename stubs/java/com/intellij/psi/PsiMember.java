// Stands in for the IDE host: a member of a class (or a class itself).
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiMember extends PsiJvmModifiersOwner {
  @Nullable PsiClass getContainingClass();

  @Nullable String getName();
}
