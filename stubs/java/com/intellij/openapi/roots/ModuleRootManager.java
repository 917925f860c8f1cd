// Stands in for the IDE host: the roots of a module, from its folder.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

import java.util.List;
import java.util.Map;

public class ModuleRootManager implements ModuleRootModel {
  private final Module myModule;

  public ModuleRootManager(Module module) {
    myModule = module;
  }

  public static @NotNull ModuleRootManager getInstance(@NotNull Module module) {
    return module.getService(ModuleRootManager.class);
  }

  @Override
  public VirtualFile @NotNull [] getContentRoots() {
    return myModule.getContentRoot() == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[]{myModule.getContentRoot()};
  }

  @Override
  public VirtualFile @NotNull [] getSourceRoots() {
    return myModule.getSourceRootMap().keySet().toArray(VirtualFile.EMPTY_ARRAY);
  }

  @Override
  public @NotNull List<VirtualFile> getSourceRoots(@NotNull JpsModuleSourceRootType<?> rootType) {
    return myModule.getSourceRootMap().entrySet().stream().filter(e -> e.getValue() == rootType).map(Map.Entry::getKey).toList();
  }

  /** The roots of any of those types. */
  public @NotNull List<VirtualFile> getSourceRoots(@NotNull java.util.Set<? extends JpsModuleSourceRootType<?>> rootTypes) {
    return myModule.getSourceRootMap().entrySet().stream().filter(e -> rootTypes.contains(e.getValue())).map(Map.Entry::getKey).toList();
  }

  /** The module's folder with its source roots. */
  public ContentEntry @NotNull [] getContentEntries() {
    VirtualFile root = myModule.getContentRoot();
    if (root == null) return new ContentEntry[0];
    return new ContentEntry[]{new ContentEntry(root, myModule.getSourceRootMap().keySet().stream().map(SourceFolder::new).toArray(SourceFolder[]::new))};
  }

  /** The module's source roots (resource roots among them), less those of tests when production only. */
  public VirtualFile @NotNull [] getSourceRoots(boolean productionOnly) {
    return myModule.getSourceRootMap().entrySet().stream().filter(e -> !productionOnly || !e.getValue().isForTests())
      .map(Map.Entry::getKey).toArray(VirtualFile[]::new);
  }
}
