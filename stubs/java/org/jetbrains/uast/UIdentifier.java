// Stands in for the IDE host: the UAST of a name.
package org.jetbrains.uast;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The name is given here; UAST's UIdentifier reads it from the source element's text.
 */
public final class UIdentifier implements UElement {
  private final PsiElement mySourcePsi;
  private final String myName;
  private final UElement myParent;

  public UIdentifier(@Nullable PsiElement sourcePsi, @NotNull String name, @Nullable UElement parent) {
    mySourcePsi = sourcePsi;
    myName = name;
    myParent = parent;
  }

  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @Nullable PsiElement getSourcePsi() {
    return mySourcePsi;
  }

  @Override
  public @Nullable PsiElement getJavaPsi() {
    return null;
  }

  @Override
  public @Nullable UElement getUastParent() {
    return myParent;
  }
}
