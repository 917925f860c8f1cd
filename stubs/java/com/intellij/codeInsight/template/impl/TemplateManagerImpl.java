// Stands in for the IDE host: live templates; this host starts none, so no editor has one running.
package com.intellij.codeInsight.template.impl;

import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.Nullable;

public class TemplateManagerImpl {
  public static @Nullable TemplateState getTemplateState(@Nullable Editor editor) {
    return null;
  }
}
