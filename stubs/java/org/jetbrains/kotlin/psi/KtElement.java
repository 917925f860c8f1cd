// Stands in for the IDE host: an element of Kotlin code.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface KtElement extends PsiElement {
  @NotNull KtFile getContainingKtFile();

  @NotNull PsiElement copy();
}
