// Stands in for the IDE host: cached problems of XML model elements; this host caches none.
package com.intellij.util.xml.highlighting;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class DomElementAnnotationsManager {
  public DomElementAnnotationsManager(Project project) {
  }

  public static @NotNull DomElementAnnotationsManager getInstance(@NotNull Project project) {
    return project.getService(DomElementAnnotationsManager.class);
  }

  public void dropAnnotationsCache() {
  }
}
