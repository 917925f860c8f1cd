// Stands in for the IDE host: a descriptor file by kind and URL.
package com.intellij.util.descriptors;

import org.jetbrains.annotations.NotNull;

public record ConfigFileInfo(@NotNull ConfigFileMetaData getMetaData, @NotNull String getUrl) {
}
