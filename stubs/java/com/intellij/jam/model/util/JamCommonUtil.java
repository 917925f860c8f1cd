// Stands in for the IDE host: helpers over JAM model elements.
package com.intellij.jam.model.util;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JamCommonUtil {
  private JamCommonUtil() {
  }

  /** The source elements of a model element, for navigation: its identifying element. */
  public static PsiElement @NotNull [] getTargetPsiElements(@NotNull CommonModelElement element) {
    PsiElement psiElement = element.getIdentifyingPsiElement();
    return psiElement == null ? PsiElement.EMPTY_ARRAY : new PsiElement[]{psiElement};
  }

  /** Whether the element comes from a library rather than the project's sources. */
  public static boolean isInLibrary(@NotNull CommonModelElement element) {
    PsiElement psiElement = element.getIdentifyingPsiElement();
    return psiElement == null || ModuleUtilCore.findModuleForPsiElement(psiElement) == null;
  }

  public static boolean isPlainXmlFile(@Nullable PsiFile file) {
    return file instanceof XmlFile;
  }
}
