// Stands in for the IDE host: the places the user edited, for navigating back; the runner keeps no history.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class IdeDocumentHistory {
  private static final IdeDocumentHistory ourInstance = new IdeDocumentHistory();

  public static @NotNull IdeDocumentHistory getInstance(@NotNull Project project) {
    return ourInstance;
  }

  public void includeCurrentPlaceAsChangePlace() {
  }
}
