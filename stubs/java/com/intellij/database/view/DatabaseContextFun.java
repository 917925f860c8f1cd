// Stands in for the IDE host: the database objects selected in the database view, from the data context.
package com.intellij.database.view;

import com.intellij.database.psi.DbElement;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class DatabaseContextFun {
  private DatabaseContextFun() {
  }

  /** The objects selected in the database view of the context's project. */
  public static @NotNull JBIterable<DbElement> getSelectedDbElementsExpandingGroups(@NotNull DataContext context) {
    Project project = context.getData(CommonDataKeys.PROJECT);
    return JBIterable.from(project == null ? List.of() : DatabaseView.getInstance(project).getSelection());
  }
}
