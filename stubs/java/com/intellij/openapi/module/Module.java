// Stands in for the IDE host: a module of a project.
package com.intellij.openapi.module;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class Module extends ComponentManager {
  private final String myName;
  private final Project myProject;

  public Module(@NotNull String name, @NotNull Project project) {
    myName = name;
    myProject = project;
  }

  @Override
  protected @NotNull String getServiceLevel() {
    return "module";
  }

  public @NotNull String getName() {
    return myName;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  /** Whether an element belongs to this module or what it depends on. */
  public boolean contains(@NotNull PsiElement element) {
    return true;
  }

  @Override
  public String toString() {
    return "Module " + myName;
  }
}
