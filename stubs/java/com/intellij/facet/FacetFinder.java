// Stands in for the IDE host: finds facets across the project and counts their changes.
package com.intellij.facet;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import org.jetbrains.annotations.NotNull;

public class FacetFinder {
  private final SimpleModificationTracker myTracker = new SimpleModificationTracker();

  public FacetFinder(Project project) {
  }

  public static @NotNull FacetFinder getInstance(@NotNull Project project) {
    return project.getService(FacetFinder.class);
  }

  public @NotNull ModificationTracker getAllFacetsOfTypeModificationTracker(@NotNull FacetTypeId<?> type) {
    return myTracker;
  }

  void facetsChanged() {
    myTracker.incModificationCount();
  }
}
