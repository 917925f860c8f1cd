// Stands in for the IDE host: a UAST call: a method call or a constructor call.
package org.jetbrains.uast;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface UCallExpression extends UExpression {
  @Nullable String getMethodName();

  @NotNull List<UExpression> getValueArguments();

  default int getValueArgumentCount() {
    return getValueArguments().size();
  }
}
