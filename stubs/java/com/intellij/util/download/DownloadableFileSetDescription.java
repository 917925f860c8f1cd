// Stands in for the IDE host: a named, versioned set of files to download together.
package com.intellij.util.download;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface DownloadableFileSetDescription {
  @NotNull String getName();

  @NotNull String getVersionString();

  @NotNull List<? extends DownloadableFileDescription> getFiles();
}
