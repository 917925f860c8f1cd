// Stands in for the IDE host: finds the project's classes by short name. The project model fills it.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PsiShortNamesCache {
  private final List<PsiClass> myClasses = new CopyOnWriteArrayList<>();

  public PsiShortNamesCache(Project project) {
  }

  public static @NotNull PsiShortNamesCache getInstance(@NotNull Project project) {
    return project.getService(PsiShortNamesCache.class);
  }

  public void setClasses(List<? extends PsiClass> classes) {
    myClasses.clear();
    myClasses.addAll(classes);
  }

  public @NotNull List<PsiClass> getAllClasses() {
    return myClasses;
  }
}
