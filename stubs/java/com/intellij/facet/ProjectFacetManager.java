// Stands in for the IDE host: the facets of all modules of a project.
package com.intellij.facet;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class ProjectFacetManager {
  private final Project myProject;

  public ProjectFacetManager(Project project) {
    myProject = project;
  }

  public static @NotNull ProjectFacetManager getInstance(@NotNull Project project) {
    return project.getService(ProjectFacetManager.class);
  }

  public boolean hasFacets(@NotNull FacetTypeId<?> id) {
    for (Module module : myProject.getModules()) {
      for (Facet<?> facet : FacetManager.getInstance(module).getAllFacets()) {
        if (facet.getTypeId() == id) return true;
      }
    }
    return false;
  }
}
