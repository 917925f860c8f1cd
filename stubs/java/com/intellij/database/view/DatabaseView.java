// Stands in for the IDE host: the database view; it records the object last opened there, which the runner prints, and the objects selected in it.
package com.intellij.database.view;

import com.intellij.database.psi.DbElement;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseView {
  private DbElement mySelected;
  private java.util.List<DbElement> mySelection = java.util.List.of();

  public DatabaseView(Project project) {
  }

  public static @NotNull DatabaseView getInstance(@NotNull Project project) {
    return project.getService(DatabaseView.class);
  }

  public void select(@NotNull DbElement element) {
    mySelected = element;
  }

  public @Nullable DbElement getSelected() {
    return mySelected;
  }

  /** The objects the user has selected in the view. */
  public @NotNull java.util.List<DbElement> getSelection() {
    return mySelection;
  }

  public void setSelection(@NotNull java.util.List<DbElement> selection) {
    mySelection = selection;
  }
}
