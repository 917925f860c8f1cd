// Stands in for the IDE host: extracts zip archives (java.util.zip).
package com.intellij.util.io;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtil {
  private ZipUtil() {
  }

  /** Extracts the entries that the filter takes (all without one) into the folder; existing files are kept unless overwrite. */
  public static void extract(@NotNull Path archive, @NotNull Path outputDir, @Nullable FilenameFilter filter, boolean overwrite) throws IOException {
    try (InputStream in = Files.newInputStream(archive); ZipInputStream zip = new ZipInputStream(in)) {
      for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
        Path target = outputDir.resolve(entry.getName()).normalize();
        if (!target.startsWith(outputDir.normalize())) throw new IOException("Entry outside the folder: " + entry.getName());
        if (filter != null && !filter.accept(target.getParent().toFile(), target.getFileName().toString())) continue;
        if (entry.isDirectory()) {
          Files.createDirectories(target);
        }
        else if (overwrite || !Files.exists(target)) {
          Files.createDirectories(target.getParent());
          Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }
}
