// Stands in for the IDE host: a Kotlin class or object declaration.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class KtClassOrObject extends KtDeclarationImpl implements KtNamedDeclaration {
  public @Nullable KtPrimaryConstructor getPrimaryConstructor() {
    return kid(KtPrimaryConstructor.class);
  }

  public @Nullable KtClassBody getBody() {
    return kid(KtClassBody.class);
  }

  public @Nullable KtSuperTypeList getSuperTypeList() {
    return kid(KtSuperTypeList.class);
  }

  public @NotNull List<KtDeclaration> getDeclarations() {
    KtClassBody body = getBody();
    return body == null ? List.of() : body.getDeclarations();
  }

  /** The parameters of its primary constructor. */
  public @NotNull List<KtParameter> getPrimaryConstructorParameters() {
    KtPrimaryConstructor constructor = getPrimaryConstructor();
    return constructor == null ? List.of() : constructor.getValueParameters();
  }

  public boolean isAnnotation() {
    return hasModifier(org.jetbrains.kotlin.lexer.KtTokens.ANNOTATION_KEYWORD);
  }
}
