// Stands in for the IDE host: navigation to a place in a file.
package com.intellij.ide.util;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;

public class PsiNavigationSupport {
  private static final PsiNavigationSupport ourInstance = new PsiNavigationSupport();

  public static @NotNull PsiNavigationSupport getInstance() {
    return ourInstance;
  }

  public @NotNull Navigatable createNavigatable(@NotNull Project project, @NotNull VirtualFile file, int offset) {
    // Ignores requestFocus; the host focuses the opened editor only when it is true.
    return requestFocus -> {
      PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      if (psiFile != null) FileEditorManager.getInstance(project).openEditor(psiFile, Math.max(offset, 0));
    };
  }
}
