// Stands in for the IDE host: a facet as a file: the module file that holds its settings.
package com.intellij.javaee.module.view.common.editor;

import com.intellij.facet.Facet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FacetAsVirtualFileImpl {
  private FacetAsVirtualFileImpl() {
  }

  public static @Nullable VirtualFile fileByPath(@NotNull Facet<?> facet) {
    Module module = facet.getModule();
    VirtualFile root = module.getContentRoot();
    return root == null ? null : LocalFileSystem.getInstance().findFileByPath(root.toNioPath().resolve(module.getName() + ".iml").toString());
  }
}
