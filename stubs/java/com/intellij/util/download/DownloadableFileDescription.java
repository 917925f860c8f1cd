// Stands in for the IDE host: a file to download: its URL and the name it is saved under.
package com.intellij.util.download;

import org.jetbrains.annotations.NotNull;

public record DownloadableFileDescription(@NotNull String getDownloadUrl, @NotNull String getDefaultFileName) {
}
