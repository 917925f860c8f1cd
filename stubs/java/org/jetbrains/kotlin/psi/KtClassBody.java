// Stands in for the IDE host: the body of a Kotlin class in braces.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class KtClassBody extends KtElementImpl {
  public @NotNull List<KtDeclaration> getDeclarations() {
    return children(KtDeclaration.class);
  }

  public @NotNull List<KtProperty> getProperties() {
    return children(KtProperty.class);
  }

  public @Nullable LeafPsiElement getLBrace() {
    return token("{");
  }

  public @Nullable LeafPsiElement getRBrace() {
    KtTreeNode last = kids.isEmpty() ? null : kids.get(kids.size() - 1);
    return last instanceof LeafPsiElement leaf && leaf.getText().equals("}") ? leaf : null;
  }
}
