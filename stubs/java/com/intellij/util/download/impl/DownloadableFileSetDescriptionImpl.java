// Stands in for the IDE host: a set of files to download, as given.
package com.intellij.util.download.impl;

import com.intellij.util.download.DownloadableFileDescription;
import com.intellij.util.download.DownloadableFileSetDescription;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public record DownloadableFileSetDescriptionImpl<F extends DownloadableFileDescription>(@NotNull String getName, @NotNull String getVersionString,
                                                                                      @NotNull List<F> getFiles)
  implements DownloadableFileSetDescription {
}
