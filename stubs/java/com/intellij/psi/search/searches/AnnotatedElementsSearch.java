// Stands in for the IDE host: the classes of the project's sources in a scope that carry an annotation.
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiShortNamesCache;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class AnnotatedElementsSearch {
  private AnnotatedElementsSearch() {
  }

  public static @NotNull Query<PsiClass> searchPsiClasses(@NotNull PsiClass annotationClass, @NotNull GlobalSearchScope scope) {
    return new Query<>(() -> {
      List<PsiClass> result = new ArrayList<>();
      String name = annotationClass.getQualifiedName();
      if (name == null) return result;
      for (PsiClass psiClass : PsiShortNamesCache.getInstance(scope.getProject()).getAllClasses()) {
        if (scope.contains(psiClass) && psiClass.hasAnnotation(name)) result.add(psiClass);
      }
      return result;
    });
  }

  /** The elements of those kinds in the scope that carry the annotation; the elements searched are the project's classes. */
  @SafeVarargs
  public static <T extends PsiModifierListOwner> @NotNull Query<T> searchElements(@NotNull PsiClass annotationClass, @NotNull GlobalSearchScope scope,
                                                                                  Class<? extends T> @NotNull ... types) {
    return new Query<>(() -> searchPsiClasses(annotationClass, scope).findAll().stream()
      .filter(psiClass -> java.util.Arrays.stream(types).anyMatch(type -> type.isInstance(psiClass))).map(psiClass -> (T)psiClass).toList());
  }
}
