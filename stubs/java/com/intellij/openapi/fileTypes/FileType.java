// Stands in for the IDE host: a kind of file.
package com.intellij.openapi.fileTypes;

import javax.swing.Icon;
import org.jetbrains.annotations.NotNull;

public interface FileType {
  @NotNull String getName();

  @NotNull String getDescription();

  @NotNull String getDefaultExtension();

  Icon getIcon();
}
