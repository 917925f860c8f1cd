// Stands in for the IDE host: a database the IDE knows: its name and its objects.
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface DasDataSource {
  @NotNull String getName();

  @NotNull String getUniqueId();

  /** The tables of all schemas. */
  @NotNull List<? extends DasTable> getTables();
}
