// Stands in for the IDE host: a UAST element, a language-neutral view of PSI.
package org.jetbrains.uast;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface UElement {
  @Nullable PsiElement getSourcePsi();

  @Nullable PsiElement getJavaPsi();

  default @Nullable PsiElement getPsi() {
    return getJavaPsi();
  }

  @Nullable UElement getUastParent();

  /** Visits the element; an element without children has nothing more to visit. */
  default void accept(@org.jetbrains.annotations.NotNull org.jetbrains.uast.visitor.UastVisitor visitor) {
    visitor.visitElement(this);
  }
}
