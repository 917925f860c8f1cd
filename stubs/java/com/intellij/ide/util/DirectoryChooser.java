// Stands in for the IDE host: the directories a directory chooser offers, each shown by its path in the project.
package com.intellij.ide.util;

import com.intellij.icons.AllIcons;
import com.intellij.psi.PsiDirectory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.nio.file.Path;

public final class DirectoryChooser {
  private DirectoryChooser() {
  }

  public static final class ItemWrapper {
    private final PsiDirectory myDirectory;
    private final String myPostfix;

    public ItemWrapper(@Nullable PsiDirectory directory, @Nullable String postfix) {
      myDirectory = directory;
      myPostfix = postfix;
    }

    public @Nullable PsiDirectory getDirectory() {
      return myDirectory;
    }

    public @NotNull Icon getIcon() {
      return AllIcons.Nodes.Folder;
    }

    /** The directory's path under the project's folder (its whole path outside it), then the postfix. */
    public @NotNull String getRelativeToProjectPath() {
      if (myDirectory == null) return "";
      Path path = myDirectory.getVirtualFile().toNioPath();
      String basePath = myDirectory.getProject().getBasePath();
      Path base = basePath == null ? null : Path.of(basePath);
      String shown = base != null && path.startsWith(base) ? base.relativize(path).toString().replace('\\', '/') : path.toString();
      return myPostfix == null || myPostfix.isEmpty() ? shown : shown + " " + myPostfix;
    }

    @Override
    public String toString() {
      return getRelativeToProjectPath();
    }
  }
}
