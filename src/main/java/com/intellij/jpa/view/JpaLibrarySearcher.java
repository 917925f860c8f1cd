/*
 * Tells the platform whether a project has JPA support by delegating to
 * JpaConfigurationModel.hasJpaSupport.
 */
package com.intellij.jpa.view;

import com.intellij.jpa.facet.JpaConfigurationModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ext.LibrarySearchHelper;

import org.jetbrains.annotations.NotNull;

final class JpaLibrarySearcher implements LibrarySearchHelper {
  public boolean isLibraryExists(@NotNull Project project) {
    return JpaConfigurationModel.hasJpaSupport(project);
  }
}
