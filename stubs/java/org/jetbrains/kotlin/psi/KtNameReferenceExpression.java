// Stands in for the IDE host: a name in Kotlin code, in an expression or a type.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.kotlin.name.Name;

public class KtNameReferenceExpression extends KtElementImpl implements KtSimpleNameExpression {
  @Override
  public @NotNull String getReferencedName() {
    return KtPsiUtil.unquote(getText());
  }

  public @NotNull Name getReferencedNameAsName() {
    return Name.identifier(getReferencedName());
  }

  @Override
  public void accept(@NotNull KtVisitorVoid visitor) {
    visitor.visitSimpleNameExpression(this);
  }
}
