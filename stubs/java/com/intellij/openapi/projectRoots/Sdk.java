// Stands in for the IDE host: an SDK the host knows, by its name.
package com.intellij.openapi.projectRoots;

import org.jetbrains.annotations.NotNull;

public final class Sdk {
  private final String myName;

  Sdk(@NotNull String name) {
    myName = name;
  }

  public @NotNull String getName() {
    return myName;
  }
}
