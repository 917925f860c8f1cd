// Stands in for the IDE host: database model helpers.
package com.intellij.database.util;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Condition;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class DasUtil {
  private DasUtil() {
  }

  public static @NotNull List<DasColumn> getColumns(@Nullable DasObject table) {
    if (table == null) return List.of();
    return table.getDasChildren(ObjectKind.COLUMN).stream().map(c -> (DasColumn)c).toList();
  }

  /** Whether a column is in its table's primary key. */
  public static boolean isPrimary(@Nullable DasColumn column) {
    return column instanceof com.intellij.database.model.DasModelObject.Column modelColumn && modelColumn.isPrimary();
  }

  public static @NotNull JBIterable<DasTable> getTables(@NotNull DasDataSource dataSource) {
    return JBIterable.from(dataSource.getTables());
  }

  /** Matches objects of that name; a null name matches none. */
  public static <T extends DasObject> @NotNull Condition<T> byName(@Nullable String name) {
    return object -> object.getName().equals(name);
  }

  /** The schema an object is in, if any. */
  public static @Nullable DasObject getSchemaObject(@NotNull DasObject object) {
    for (DasObject o = object; o != null; o = o.getDasParent()) {
      if (o.getKind() == ObjectKind.SCHEMA) return o;
    }
    return null;
  }

  /** The name of the schema an object is in. */
  public static @NotNull String getSchema(@NotNull DasObject object) {
    for (DasObject o = object; o != null; o = o.getDasParent()) {
      if (o.getKind() == ObjectKind.SCHEMA) return o.getName();
    }
    return "";
  }
}
