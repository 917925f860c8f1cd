// Stands in for the IDE host: data source helpers.
package com.intellij.database.util;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.impl.DbElementImpl;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.Set;

public final class DbImplUtilCore {
  private DbImplUtilCore() {
  }

  public static @Nullable LocalDataSource getMaybeLocalDataSource(@Nullable DbDataSource dataSource) {
    return dataSource != null && dataSource.getDelegate() instanceof LocalDataSource local ? local : null;
  }

  /** Whether a JDBC driver on the classpath accepts the data source's URL. */
  public static boolean canConnectTo(@NotNull LocalDataSource dataSource) {
    if (dataSource.getUrl() == null) return false;
    try {
      Driver driver = DriverManager.getDriver(dataSource.getUrl());
      return driver != null;
    }
    catch (SQLException e) {
      return false;
    }
  }

  /** The data source's schemas, each followed by its tables, each table followed by its columns. */
  public static @NotNull JBIterable<DasObject> traverseVisibleObjects(@NotNull DbDataSource dataSource) {
    Set<DasObject> result = new LinkedHashSet<>();
    for (DasTable table : dataSource.getTables()) {
      if (table.getDasParent() != null) result.add(table.getDasParent());
      result.add(table);
      result.addAll(table.getDasChildren(null));
    }
    return JBIterable.from(result);
  }

  public static @NotNull DbElement findElement(@NotNull DbDataSource dataSource, @NotNull DasObject object) {
    return DbElementImpl.create(dataSource, object);
  }
}
