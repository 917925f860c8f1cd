// Stands in for the IDE host: a view that can select an element the user created, and the directories selected in it.
package com.intellij.ide;

import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;

public interface IdeView {
  void selectElement(@NotNull PsiElement element);

  /** The directories selected in the view; none by default. */
  default PsiDirectory @NotNull [] getDirectories() {
    return new PsiDirectory[0];
  }

  /** The only selected directory; of several, the one whose path ends with the path the user gives (none on cancel). */
  default @Nullable PsiDirectory getOrChooseDirectory() {
    PsiDirectory[] directories = getDirectories();
    if (directories.length < 2) return directories.length == 0 ? null : directories[0];
    String path = Messages.showInputDialog(null, "Choose a directory", "Choose Directory", null,
                                           directories[0].getVirtualFile().getPath(), null);
    return path == null ? null : Arrays.stream(directories).filter(d -> d.getVirtualFile().getPath().endsWith(path)).findFirst().orElse(null);
  }
}
