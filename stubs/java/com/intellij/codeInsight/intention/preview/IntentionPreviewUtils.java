// Stands in for the IDE host: intention previews; this host runs no preview, so nothing is a preview copy.
package com.intellij.codeInsight.intention.preview;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public final class IntentionPreviewUtils {
  private IntentionPreviewUtils() {
  }

  public static boolean isPreviewElement(@Nullable PsiElement element) {
    return false;
  }

  public static @Nullable Editor getPreviewEditor() {
    return null;
  }
}
