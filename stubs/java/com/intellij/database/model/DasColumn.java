// Stands in for the IDE host: a column of a table.
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

public interface DasColumn extends DasObject {
  @NotNull DasTable getTable();

  @NotNull String getDataType();

  default @NotNull com.intellij.database.types.DasType getDasType() {
    return this::getDataType;
  }
}
