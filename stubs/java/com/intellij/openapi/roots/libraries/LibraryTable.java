// Stands in for the IDE host: a table of libraries.
package com.intellij.openapi.roots.libraries;

import org.jetbrains.annotations.NotNull;

public interface LibraryTable {
  Library @NotNull [] getLibraries();
}
