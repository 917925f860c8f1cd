// Stands in for the IDE host: a type by name: [qualifier.]Name[<arguments>].
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class KtUserType extends KtElementImpl implements KtTypeElement {
  public @Nullable KtUserType getQualifier() {
    return child(KtUserType.class);
  }

  public @Nullable KtSimpleNameExpression getReferenceExpression() {
    return child(KtSimpleNameExpression.class);
  }

  public @NotNull String getReferencedName() {
    KtSimpleNameExpression name = getReferenceExpression();
    // With no name expression this stub gives an empty string, where Kotlin's KtUserType gives
    // null.
    return name == null ? "" : name.getReferencedName();
  }

  public @Nullable KtTypeArgumentList getTypeArgumentList() {
    return child(KtTypeArgumentList.class);
  }

  public @NotNull List<KtTypeProjection> getTypeArguments() {
    KtTypeArgumentList list = getTypeArgumentList();
    return list == null ? List.of() : list.getArguments();
  }

  @Override
  public void accept(@NotNull KtVisitorVoid visitor) {
    visitor.visitUserType(this);
  }
}
