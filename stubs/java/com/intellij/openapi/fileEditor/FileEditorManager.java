// Stands in for the IDE host: the editors open in a project; the runner opens the file a command works on.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileEditorManager {
  private final Project myProject;
  private Editor mySelected;

  public FileEditorManager(Project project) {
    myProject = project;
  }

  public static @NotNull FileEditorManager getInstance(@NotNull Project project) {
    return project.getService(FileEditorManager.class);
  }

  public @NotNull Editor openEditor(@NotNull PsiFile file, int offset) {
    mySelected = new Editor(myProject, new Document(file));
    mySelected.getCaretModel().moveToOffset(offset);
    return mySelected;
  }

  public @Nullable Editor getSelectedTextEditor() {
    return mySelected;
  }

  /** The editor of the file the runner opened, as a text editor. */
  public @Nullable FileEditor getSelectedEditor() {
    Editor editor = mySelected;
    return editor == null ? null : new TextEditor() {
      @Override
      public @NotNull Editor getEditor() {
        return editor;
      }

      @Override
      public com.intellij.openapi.vfs.VirtualFile getFile() {
        return editor.getDocument().getFile().getVirtualFile();
      }
    };
  }
}
