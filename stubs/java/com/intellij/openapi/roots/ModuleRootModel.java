// Stands in for the IDE host: the roots of a module.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

import java.util.List;

public interface ModuleRootModel {
  VirtualFile @NotNull [] getContentRoots();

  VirtualFile @NotNull [] getSourceRoots();

  @NotNull List<VirtualFile> getSourceRoots(@NotNull JpsModuleSourceRootType<?> rootType);
}
