package com.intellij.jpa.jpb.model.util;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class StudioAnnotationUtil {
  private StudioAnnotationUtil() {
  }

  /** The string literals of an array attribute value, in order; other elements are skipped. */
  public static @NotNull List<String> getArrayAttributeValue(@NotNull PsiArrayInitializerMemberValue value) {
    List<String> result = new ArrayList<>();
    for (PsiAnnotationMemberValue initializer : value.getInitializers()) {
      String text = AnnotationUtil.getStringAttributeValue(initializer);
      if (text != null) result.add(text);
    }
    return result;
  }
}
