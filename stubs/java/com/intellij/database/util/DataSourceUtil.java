// Stands in for the IDE host: synchronizes data sources with their databases.
package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

public final class DataSourceUtil {
  private DataSourceUtil() {
  }

  public static void performManualSyncTask(@NotNull LoaderContext context) {
    context.dataSource().sync();
  }
}
