// Stands in for the IDE host: an intention that tells where it goes in the list of intentions.
package com.intellij.codeInsight.intention;

import org.jetbrains.annotations.NotNull;

public interface PriorityAction {
  enum Priority { HIGH, NORMAL }

  @NotNull Priority getPriority();
}
