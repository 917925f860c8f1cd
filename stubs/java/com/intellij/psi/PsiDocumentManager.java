// Stands in for the IDE host: documents of PSI files. Java PSI edits its tree directly, so a commit has nothing to merge.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiDocumentManager {
  private final Project myProject;

  public PsiDocumentManager(Project project) {
    myProject = project;
  }

  public static @NotNull PsiDocumentManager getInstance(@NotNull Project project) {
    return project.getService(PsiDocumentManager.class);
  }

  public @Nullable Document getDocument(@NotNull PsiFile file) {
    Editor editor = FileEditorManager.getInstance(myProject).getSelectedTextEditor();
    return editor != null && editor.getDocument().getFile() == file ? editor.getDocument() : new Document(file);
  }

  public @Nullable PsiFile getPsiFile(@NotNull Document document) {
    return document.getFile();
  }

  public void commitDocument(@NotNull Document document) {
  }

  public void commitAllDocuments() {
  }
}
