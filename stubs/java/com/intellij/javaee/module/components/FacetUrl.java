// Stands in for the IDE host: where a facet stands in the framework views: under its project.
package com.intellij.javaee.module.components;

import com.intellij.facet.Facet;
import org.jetbrains.annotations.NotNull;

public final class FacetUrl {
  private FacetUrl() {
  }

  public static Object @NotNull [] getPath(@NotNull Facet<?> facet) {
    return new Object[]{facet.getModule().getProject(), facet};
  }
}
