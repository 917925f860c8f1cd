// Stands in for the IDE host: data source helpers.
package com.intellij.database.util;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.impl.DbElementImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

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

  public static @NotNull DbElement findElement(@NotNull DbDataSource dataSource, @NotNull DasObject object) {
    return DbElementImpl.create(dataSource, object);
  }
}
