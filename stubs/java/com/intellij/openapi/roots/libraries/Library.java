// Stands in for the IDE host: a library, named by its Maven coordinates "groupId:artifactId".
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.vfs.VirtualFile;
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

  /** Its roots of a kind: a library of the stand-in host is a name without jars, so it has none. */
  public VirtualFile @NotNull [] getFiles(@NotNull OrderRootType rootType) {
    return VirtualFile.EMPTY_ARRAY;
  }
}
