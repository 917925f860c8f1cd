// Stands in for the IDE host: an object of a database model: a schema, table or column.
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface DasObject {
  @NotNull String getName();

  @NotNull ObjectKind getKind();

  @Nullable DasObject getDasParent();

  @NotNull List<? extends DasObject> getDasChildren(@Nullable ObjectKind kind);
}
