// Stands in for the IDE host: finds the data source a database object belongs to.
package com.intellij.database;

import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DbModelRegistry {
  private final Project myProject;

  public DbModelRegistry(@NotNull Project project) {
    myProject = project;
  }

  public @Nullable DbDataSource findDbDataSource(@NotNull DasObject object) {
    for (DbDataSource dataSource : DbPsiFacade.getInstance(myProject).getDataSources()) {
      for (DasObject o = object; o != null; o = o.getDasParent()) {
        if (dataSource.getTables().contains(o)) return dataSource;
      }
    }
    return null;
  }
}
