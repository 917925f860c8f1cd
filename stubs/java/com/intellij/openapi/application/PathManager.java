// Stands in for the IDE host: the host's config and system folders, the settings idea.config.path and idea.system.path (a temporary folder each when not set).
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class PathManager {
  private PathManager() {
  }

  public static @NotNull String getConfigPath() {
    return folder("idea.config.path", "config");
  }

  public static @NotNull String getSystemPath() {
    return folder("idea.system.path", "system");
  }

  /** Where the application's settings are kept. */
  public static @NotNull String getOptionsPath() {
    return getConfigPath() + File.separator + "options";
  }

  public static @NotNull String getAbsolutePath(@NotNull String path) {
    return Path.of(path).toAbsolutePath().normalize().toString();
  }

  private static synchronized String folder(String key, String name) {
    String path = System.getProperty(key);
    if (path == null) {
      try {
        path = Files.createTempDirectory("host-" + name).toString();
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      System.setProperty(key, path);
    }
    return path;
  }
}
