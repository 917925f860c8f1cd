// Stands in for the IDE host: a UAST literal: a string, number, character or boolean.
package org.jetbrains.uast;

import org.jetbrains.annotations.Nullable;

public interface ULiteralExpression extends UExpression {
  @Nullable Object getValue();
}
