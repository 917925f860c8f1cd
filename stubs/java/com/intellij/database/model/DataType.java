// Stands in for the IDE host: a column's data type, parsed from its specification.
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

public final class DataType {
  /** The type's name without its size, e.g. VARCHAR. */
  public final @NotNull String typeName;

  public DataType(@NotNull String specification) {
    int paren = specification.indexOf('(');
    typeName = (paren < 0 ? specification : specification.substring(0, paren)).trim();
  }
}
