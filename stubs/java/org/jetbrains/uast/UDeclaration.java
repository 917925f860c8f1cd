// Stands in for the IDE host: a UAST declaration.
package org.jetbrains.uast;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface UDeclaration extends UAnnotated {
  @Nullable String getName();

  /** The element that names the declaration. */
  @Nullable PsiElement getNameIdentifier();

  /** The declaration's name as a UAST element. */
  default @Nullable UIdentifier getUastAnchor() {
    PsiElement name = getNameIdentifier();
    return name == null ? null : new UIdentifier(name, name.getText(), this);
  }
}
