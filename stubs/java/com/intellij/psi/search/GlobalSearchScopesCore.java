// Stands in for the IDE host: the project's files outside its test source and test resource roots.
package com.intellij.psi.search;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

import java.util.Map;

public final class GlobalSearchScopesCore {
  private GlobalSearchScopesCore() {
  }

  public static @NotNull GlobalSearchScope projectProductionScope(@NotNull Project project) {
    return new GlobalSearchScope(project, null) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        for (Module module : project.getModules()) {
          for (Map.Entry<VirtualFile, JpsModuleSourceRootType<?>> root : module.getSourceRootMap().entrySet()) {
            if (root.getValue().isForTests() && VfsUtil.isAncestor(root.getKey(), file, false)) return false;
          }
        }
        // Files outside the project's content also count, where the platform's production scope
        // holds only project content without test sources.
        return true;
      }

      @Override
      public boolean contains(@NotNull PsiElement element) {
        PsiFile file = element.getContainingFile();
        return file == null || file.getVirtualFile() == null || contains(file.getVirtualFile());
      }
    };
  }
}
