// Stands in for the IDE host: an array literal in brackets, as in annotation arguments.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class KtCollectionLiteralExpression extends KtExpressionImpl {
  public @NotNull List<KtExpression> getInnerExpressions() {
    return kids(KtExpression.class);
  }
}
