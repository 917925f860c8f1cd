/*
 * Finds classes carrying a given annotation by walking every class the project's short-name cache
 * returns and keeping those inside the search scope.
 */
package com.intellij.jpa.jpb.model.ed;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiShortNamesCache;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class JpaAnnotationHelper {
  private JpaAnnotationHelper() {
  }

  /** The classes in the scope that carry the annotation. */
  public static @NotNull Collection<PsiClass> findAnnotatedClasses(@NotNull String annotationFqn, @NotNull GlobalSearchScope scope,
                                                                   @NotNull Project project) {
    List<PsiClass> result = new ArrayList<>();
    // Every class from the cache is visited and filtered here, so the cost grows with all classes
    // the cache returns, not with the size of the scope.
    for (PsiClass psiClass : PsiShortNamesCache.getInstance(project).getAllClasses()) {
      if (scope.contains(psiClass) && psiClass.hasAnnotation(annotationFqn)) result.add(psiClass);
    }
    return result;
  }
}
