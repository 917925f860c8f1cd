// Stands in for the IDE host: an array literal in an annotation: [a, b].
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class KtCollectionLiteralExpression extends KtElementImpl implements KtExpression {
  public @NotNull List<KtExpression> getInnerExpressions() {
    return children(KtExpression.class);
  }
}
