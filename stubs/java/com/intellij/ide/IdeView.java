// Stands in for the IDE host: a view that can select an element the user created.
package com.intellij.ide;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface IdeView {
  void selectElement(@NotNull PsiElement element);
}
