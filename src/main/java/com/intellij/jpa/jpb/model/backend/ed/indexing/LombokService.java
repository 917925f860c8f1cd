/*
 * Answers, per project, whether Lombok is available. The platform creates one instance per
 * project, reached through getInstance, and isLombokProject looks for lombok.Data among the
 * project's libraries.
 */
package com.intellij.jpa.jpb.model.backend.ed.indexing;

import com.intellij.jpa.jpb.model.util.HProjectUtils;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/**
 * Whether the project has Lombok among its libraries.
 */
@Service(Service.Level.PROJECT)
public final class LombokService {
  private final Project myProject;

  public LombokService(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull LombokService getInstance(@NotNull Project project) {
    return project.getService(LombokService.class);
  }

  /**
   * Each call repeats the lookup, since this class keeps no result.
   */
  public boolean isLombokProject() {
    return HProjectUtils.isClassAvailableInLibraries(myProject, null, "lombok.Data");
  }
}
