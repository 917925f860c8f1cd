// Stands in for the IDE host: walks a class's supertypes.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

import java.util.HashSet;
import java.util.Set;

/**
 * Depth-first search over supertypes, skipping seen classes, that also matches the class itself.
 */
public final class InheritanceUtil {
  private InheritanceUtil() {
  }

  public static boolean isInheritor(@NotNull PsiClass psiClass, @NotNull String baseQualifiedName) {
    return isInheritor(psiClass, baseQualifiedName, new HashSet<>());
  }

  private static boolean isInheritor(PsiClass psiClass, String base, Set<PsiClass> visited) {
    if (!visited.add(psiClass)) return false;
    if (base.equals(psiClass.getQualifiedName())) return true;
    for (PsiClass superClass : psiClass.getSupers()) {
      if (isInheritor(superClass, base, visited)) return true;
    }
    return false;
  }
}
