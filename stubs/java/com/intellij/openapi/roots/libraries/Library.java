// Stands in for the IDE host: a library, named by its Maven coordinates "groupId:artifactId".
package com.intellij.openapi.roots.libraries;

import org.jetbrains.annotations.NotNull;

public final class Library {
  private final String myName;

  Library(@NotNull String name) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }
}
