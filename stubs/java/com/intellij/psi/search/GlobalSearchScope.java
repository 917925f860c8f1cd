// Stands in for the IDE host: a set of files to search, here the whole project or one module with what it depends on.
package com.intellij.psi.search;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GlobalSearchScope {
  private final Project myProject;
  private final Module myModule;

  protected GlobalSearchScope(@NotNull Project project, @Nullable Module module) {
    myProject = project;
    myModule = module;
  }

  public static @NotNull GlobalSearchScope allScope(@NotNull Project project) {
    return new GlobalSearchScope(project, null);
  }

  public static @NotNull GlobalSearchScope projectScope(@NotNull Project project) {
    return new GlobalSearchScope(project, null);
  }

  public static @NotNull GlobalSearchScope moduleWithDependenciesAndLibrariesScope(@NotNull Module module) {
    return new GlobalSearchScope(module.getProject(), module);
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @Nullable Module getModule() {
    return myModule;
  }

  public boolean contains(@NotNull PsiElement element) {
    return myModule == null || myModule.contains(element);
  }
}
