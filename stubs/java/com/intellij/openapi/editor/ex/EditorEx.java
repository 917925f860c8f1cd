// Stands in for the IDE host: the editor of an editor text field.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class EditorEx extends Editor {
  public EditorEx(@NotNull Project project, @NotNull Document document) {
    super(project, document);
  }
}
