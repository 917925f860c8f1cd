// Stands in for the IDE host: a request to read a data source's structure again.
package com.intellij.database.util;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public record LoaderContext(@NotNull Project project, @NotNull LocalDataSource dataSource) {
  public static @NotNull LoaderContext selectGeneralTask(@NotNull Project project, @NotNull LocalDataSource dataSource) {
    return new LoaderContext(project, dataSource);
  }
}
