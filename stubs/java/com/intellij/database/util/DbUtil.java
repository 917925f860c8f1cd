// Stands in for the IDE host: the project's data sources.
package com.intellij.database.util;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;

public final class DbUtil {
  private DbUtil() {
  }

  public static @NotNull JBIterable<DbDataSource> getDataSources(@NotNull Project project) {
    return JBIterable.from(DbPsiFacade.getInstance(project).getDataSources());
  }
}
