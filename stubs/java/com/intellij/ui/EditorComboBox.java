// Stands in for the IDE host: an editable combo box whose text is a document's: typing, choosing an item or setting the
// text changes the document.
package com.intellij.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import org.jetbrains.annotations.NotNull;

import javax.swing.DefaultComboBoxModel;
import javax.swing.MutableComboBoxModel;
import javax.swing.event.DocumentEvent;
import javax.swing.text.JTextComponent;

public class EditorComboBox extends ComboBox<String> {
  private final Project myProject;
  private final Document myDocument;

  public EditorComboBox(@NotNull Document document, @NotNull Project project, @NotNull FileType fileType) {
    myProject = project;
    myDocument = document;
    setEditable(true);
    JTextComponent editor = (JTextComponent)getEditor().getEditorComponent();
    editor.setText(document.getText());
    editor.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        myDocument.setText(editor.getText());
      }
    });
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull Document getDocument() {
    return myDocument;
  }

  public @NotNull String getText() {
    return myDocument.getText();
  }

  public void setText(String text) {
    setItem(text);
  }

  /** Selects the item and shows it as the text. */
  public void setItem(Object item) {
    setSelectedItem(item);
    getEditor().setItem(item);
  }

  public void setHistory(String @NotNull [] history) {
    setModel(new DefaultComboBoxModel<>(history));
  }

  /** Puts the item first in the list and selects it. */
  public void prependItem(@NotNull String item) {
    MutableComboBoxModel<String> model = (MutableComboBoxModel<String>)getModel();
    model.removeElement(item);
    model.insertElementAt(item, 0);
    setItem(item);
  }
}
