// Stands in for the IDE host: an editor of one file, with a caret.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/**
 * A class built straight from a project and a document, unlike IntelliJ's Editor, an interface
 * whose editors EditorFactory creates.
 */
public class Editor extends com.intellij.openapi.util.UserDataHolderBase {
  private final Project myProject;
  private final Document myDocument;
  private final CaretModel myCaretModel = new CaretModel();

  public Editor(@NotNull Project project, @NotNull Document document) {
    myProject = project;
    myDocument = document;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull Document getDocument() {
    return myDocument;
  }

  public @NotNull CaretModel getCaretModel() {
    return myCaretModel;
  }

  private final com.intellij.openapi.editor.markup.MarkupModel myMarkupModel = new com.intellij.openapi.editor.markup.MarkupModel();

  public @NotNull com.intellij.openapi.editor.markup.MarkupModel getMarkupModel() {
    return myMarkupModel;
  }

  private final ScrollingModel myScrollingModel = new ScrollingModel(this);

  public @NotNull ScrollingModel getScrollingModel() {
    return myScrollingModel;
  }
}
