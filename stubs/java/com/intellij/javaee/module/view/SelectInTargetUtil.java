// Stands in for the IDE host: the class that a selected element is or lies in.
package com.intellij.javaee.module.view;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SelectInTargetUtil {
  private SelectInTargetUtil() {
  }

  public static @Nullable PsiClass getClassSelected(@NotNull PsiElement element) {
    if (element instanceof PsiClass psiClass) return psiClass;
    if (element instanceof PsiJavaFile javaFile) return javaFile.getClasses().length > 0 ? javaFile.getClasses()[0] : null;
    return PsiTreeUtil.getParentOfType(element, PsiClass.class);
  }
}
