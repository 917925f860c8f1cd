// Stands in for the IDE host: asks the user to confirm changes to a JAM model, in dialogs.
package com.intellij.jam.view;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import org.jetbrains.annotations.NotNull;

public class DefaultUserResponse {
  private final Project myProject;

  public DefaultUserResponse(@NotNull Project project) {
    myProject = project;
  }

  public boolean confirmDelete(@NotNull String what) {
    return Messages.showYesNoDialog(myProject, "Delete " + what + "?", "Delete", null) == Messages.YES;
  }
}
