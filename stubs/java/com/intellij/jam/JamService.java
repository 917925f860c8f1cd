// Stands in for the IDE host: finds the model elements of the classes annotated with an annotation.
package com.intellij.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiShortNamesCache;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class JamService {
  private final Project myProject;

  public JamService(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull JamService getJamService(@NotNull Project project) {
    return project.getService(JamService.class);
  }

  public <T> @NotNull List<T> getJamClassElements(@NotNull JamClassMeta<T> meta, @NotNull String annotationFqn, @NotNull GlobalSearchScope scope) {
    List<T> result = new ArrayList<>();
    // Walks every class in the short-names cache and checks each, instead of the host's annotation
    // index search.
    for (PsiClass psiClass : PsiShortNamesCache.getInstance(myProject).getAllClasses()) {
      if (!scope.contains(psiClass) || !psiClass.hasAnnotation(annotationFqn)) continue;
      T element = meta.getJamElement(psiClass);
      if (element != null) result.add(element);
    }
    return result;
  }
}
