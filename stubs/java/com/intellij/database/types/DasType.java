// Stands in for the IDE host: a column's data type.
package com.intellij.database.types;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface DasType {
  /** The type as the database writes it, e.g. VARCHAR(255). */
  @NotNull String getSpecification();

  default @NotNull com.intellij.database.model.DataType toDataType() {
    return new com.intellij.database.model.DataType(getSpecification());
  }
}
