// Stands in for the IDE host: Java assignability.
package com.intellij.psi.util;

import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;

public final class TypeConversionUtil {
  private TypeConversionUtil() {
  }

  public static boolean isAssignable(@NotNull PsiType left, @NotNull PsiType right) {
    return left.isAssignableFrom(right);
  }
}
