package com.intellij.jpa.jpb.model.util;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.FqnDescriptor;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiClass;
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

  /** Whether the class carries the annotation, by the name the descriptor gives it in the class's module. */
  public static boolean hasJpbAnnotation(@NotNull PsiClass psiClass, @NotNull FqnDescriptor descriptor) {
    return psiClass.hasAnnotation(descriptor.getFqn(psiClass.getProject(), ModuleUtilCore.findModuleForPsiElement(psiClass)));
  }
}
