// Stands in for the IDE host: finds the module of a file: the one whose folder holds it most closely.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Picks the module whose content root is the file's longest path prefix; the platform asks the
 * project file index instead.
 */
public class ModuleUtilCore {
  public static @Nullable Module findModuleForFile(@Nullable VirtualFile file, @NotNull Project project) {
    if (file == null) return null;
    Module best = null;
    int bestLength = -1;
    for (Module module : project.getModules()) {
      VirtualFile root = module.getContentRoot();
      if (root != null && file.toNioPath().startsWith(root.toNioPath()) && root.getPath().length() > bestLength) {
        best = module;
        bestLength = root.getPath().length();
      }
    }
    return best;
  }

  public static @Nullable Module findModuleForFile(@Nullable PsiFile file) {
    return file == null ? null : findModuleForFile(file.getVirtualFile(), file.getProject());
  }

  public static @Nullable Module findModuleForPsiElement(@NotNull PsiElement element) {
    if (element instanceof PsiDirectory directory) return findModuleForFile(directory.getVirtualFile(), directory.getProject());
    PsiFile file = element instanceof PsiFile f ? f : element.getContainingFile();
    return file == null ? null : findModuleForFile(file);
  }
}
