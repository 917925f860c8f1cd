// Stands in for the IDE host: a name in Kotlin code, in an expression or a type.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;

public class KtNameReferenceExpression extends KtElementImpl implements KtSimpleNameExpression {
  @Override
  public @NotNull String getReferencedName() {
    return KtPsiUtil.unquote(getText());
  }

  @Override
  public void accept(@NotNull KtVisitorVoid visitor) {
    visitor.visitSimpleNameExpression(this);
  }
}
