// Stands in for the IDE host: a file chooser; without a display it takes the runner's answer, a path under one of the descriptor's roots, and refuses a file the descriptor does not accept.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JFileChooser;

public final class FileChooser {
  private FileChooser() {
  }

  public static @Nullable VirtualFile chooseFile(@NotNull FileChooserDescriptor descriptor, @Nullable Project project, @Nullable VirtualFile toSelect) {
    String path;
    if (Messages.isAnswering()) path = Messages.showInputDialog(project, descriptor.getTitle(), descriptor.getTitle(), null, "", null);
    else {
      JFileChooser chooser = new JFileChooser(project == null ? null : project.getBasePath());
      path = chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().getPath() : null;
    }
    if (path == null || path.isEmpty()) return null;
    for (VirtualFile root : descriptor.getRoots()) {
      VirtualFile file = root.findFileByRelativePath(path);
      if (file != null && descriptor.isFileSelectable(file)) return file;
    }
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
    return file != null && descriptor.isFileSelectable(file) ? file : null;
  }
}
