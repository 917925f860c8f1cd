// Stands in for the IDE host: the live template running in each editor.
package com.intellij.codeInsight.template.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.Nullable;

public class TemplateManagerImpl {
  private static final Key<TemplateState> STATE = Key.create("template state");

  public static @Nullable TemplateState getTemplateState(@Nullable Editor editor) {
    return editor == null ? null : editor.getUserData(STATE);
  }

  public static void setTemplateState(Editor editor, @Nullable TemplateState state) {
    editor.putUserData(STATE, state);
  }
}
