// Stands in for the IDE host: a parameter a requested method should have.
package com.intellij.lang.jvm.actions;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.List;

public interface ExpectedParameter {
  @NotNull List<ExpectedType> getExpectedTypes();

  @NotNull Collection<String> getSemanticNames();
}
