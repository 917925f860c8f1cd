// Stands in for the IDE host: an action that modifies files, and may be run on a preview copy.
package com.intellij.codeInsight.intention;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface FileModifier {
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  @interface SafeFieldForPreview {
  }

  default boolean startInWriteAction() {
    return true;
  }

  default @Nullable FileModifier getFileModifierForPreview(@NotNull PsiFile target) {
    return this;
  }
}
