// Stands in for the IDE host: a one-line text editor; its editor, over a document that follows the text, is made when the
// field is first shown.
package com.intellij.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

public class EditorTextField extends JTextField {
  private final Project myProject;
  private final Document myDocument;
  private EditorEx myEditor;

  public EditorTextField(@NotNull Project project, @Nullable String text) {
    super(text);
    myProject = project;
    myDocument = new Document(getText());
    getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        myDocument.setText(getText());
      }
    });
  }

  protected @NotNull EditorEx createEditor() {
    return new EditorEx(myProject, myDocument);
  }

  @Override
  public void addNotify() {
    super.addNotify();
    if (myEditor == null) myEditor = createEditor();
  }
}
