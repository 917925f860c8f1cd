// Stands in for the IDE host: a Kotlin property, function or parameter: a declaration with a type.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public interface KtCallableDeclaration extends KtTypeParameterListOwner {
  /** The declared type, written after the name (a function's after its parameters). */
  default @Nullable KtTypeReference getTypeReference() {
    return ((KtTreeNode)this).child(KtTypeReference.class);
  }

  /** Sets (or with null removes) the declared type; returns it as it stands in the declaration. */
  default @Nullable KtTypeReference setTypeReference(@Nullable KtTypeReference typeRef) {
    KtDeclarationImpl declaration = (KtDeclarationImpl)this;
    return declaration.setPart(getTypeReference(), (KtTreeNode)typeRef, ": ", declaration.getNameIdentifier()) instanceof KtTypeReference t ? t : null;
  }
}
