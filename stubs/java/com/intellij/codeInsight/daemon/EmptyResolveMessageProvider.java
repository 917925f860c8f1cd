// Stands in for the IDE host: the message for a reference that resolves to nothing ({0}: its text).
package com.intellij.codeInsight.daemon;

import org.jetbrains.annotations.NotNull;

public interface EmptyResolveMessageProvider {
  @NotNull String getUnresolvedMessagePattern();
}
