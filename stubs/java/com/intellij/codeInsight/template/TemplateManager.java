// Stands in for the IDE host: runs live templates: the text goes in at the caret, each variable taking the runner's answer (by default its value, else its first completion item); the template stays open until the user, or the runner, ends it.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.Map;

public class TemplateManager {
  private final Project myProject;

  private TemplateManager(Project project) {
    myProject = project;
  }

  /**
   * This stub makes a new manager on each call; the platform returns the project's single service
   * instance.
   */
  public static @NotNull TemplateManager getInstance(@NotNull Project project) {
    return new TemplateManager(project);
  }

  /**
   * key and group are dropped in this stub; the platform's template keeps both.
   */
  public @NotNull Template createTemplate(@NotNull String key, @NotNull String group) {
    return new Template();
  }

  public @NotNull TemplateState runTemplate(@NotNull Editor editor, @NotNull Template template) {
    int start = editor.getCaretModel().getOffset();
    StringBuilder text = new StringBuilder();
    Map<String, TextRange> ranges = new LinkedHashMap<>();
    Map<String, String> values = new LinkedHashMap<>();
    for (Template.Segment segment : template.getSegments()) {
      if (segment.expression() == null) {
        text.append(segment.text());
        continue;
      }
      Result result = segment.expression().calculateResult();
      LookupElement[] items = segment.expression().calculateLookupItems();
      String initial = result != null ? result.toString() : items.length > 0 ? items[0].getLookupString() : "";
      String value = Messages.showInputDialog(myProject, segment.text(), "Live template", null, initial, null);
      if (value == null) value = "";
      ranges.put(segment.text(), new TextRange(start + text.length(), start + text.length() + value.length()));
      values.put(segment.text(), value);
      text.append(value);
    }
    editor.getDocument().insertString(start, text);
    TemplateState state = new TemplateState(editor, template, new TextRange(start, start + text.length()), values, ranges);
    TemplateManagerImpl.setTemplateState(editor, state);
    return state;
  }
}
