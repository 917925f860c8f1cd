// Stands in for the IDE host: a live template being edited; ending it tells its listeners and shortens the qualified class names it wrote.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingListener;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TemplateState {
  private final Editor myEditor;
  private final Template myTemplate;
  private final TextRange myRange;
  private final Map<String, String> myValues;
  private final Map<String, TextRange> myRanges;
  private final List<TemplateEditingListener> myListeners = new ArrayList<>();

  public TemplateState(@NotNull Editor editor, @NotNull Template template, @NotNull TextRange range, @NotNull Map<String, String> values,
                       @NotNull Map<String, TextRange> ranges) {
    myEditor = editor;
    myTemplate = template;
    myRange = range;
    myValues = values;
    myRanges = ranges;
  }

  public void addTemplateStateListener(@NotNull TemplateEditingListener listener) {
    myListeners.add(listener);
  }

  public @Nullable TextResult getVariableValue(@NotNull String name) {
    String value = myValues.get(name);
    return value == null ? null : new TextResult(value);
  }

  public @Nullable TextRange getVariableRange(@NotNull String name) {
    return myRanges.get(name);
  }

  /** Ends the template, as the user does by leaving its last variable. */
  public void gotoEnd(boolean brokenOff) {
    TemplateManagerImpl.setTemplateState(myEditor, null);
    PsiFile file = PsiDocumentManager.getInstance(myEditor.getProject()).getPsiFile(myEditor.getDocument());
    PsiElement start = file == null ? null : file.findElementAt(myRange.getStartOffset());
    if (!brokenOff) {
      for (TemplateEditingListener listener : List.copyOf(myListeners)) listener.beforeTemplateFinished(this, myTemplate);
    }
    PsiClass owner = start == null ? null : PsiTreeUtil.getParentOfType(start, PsiClass.class);
    // Shortens references across the whole enclosing class every time, while IntelliJ shortens
    // only within the template's own range and only when the template's shorten-names option is
    // set.
    if (owner != null && owner.isValid()) JavaCodeStyleManager.getInstance(myEditor.getProject()).shortenClassReferences(owner);
    for (TemplateEditingListener listener : List.copyOf(myListeners)) listener.templateFinished(myTemplate, brokenOff);
  }
}
