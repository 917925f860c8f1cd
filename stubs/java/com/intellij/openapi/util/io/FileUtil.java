// Stands in for the IDE host: file helpers over java.nio.file.
package com.intellij.openapi.util.io;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

public final class FileUtil {
  private FileUtil() {
  }

  /** Writes the text, making the parent folders first. */
  public static void writeToFile(@NotNull File file, @NotNull String text) throws IOException {
    Files.createDirectories(file.toPath().toAbsolutePath().getParent());
    Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
  }

  public static @NotNull String loadFile(@NotNull File file) throws IOException {
    return Files.readString(file.toPath(), StandardCharsets.UTF_8);
  }

  /** Deletes a file or a folder with its content; false when something could not be deleted. */
  public static boolean delete(@NotNull File file) {
    if (!file.exists()) return true;
    try (Stream<Path> walk = Files.walk(file.toPath())) {
      for (Path path : walk.sorted(Comparator.reverseOrder()).toList()) Files.delete(path);
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }

  public static @NotNull String getNameWithoutExtension(@NotNull File file) {
    String name = file.getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  public static @NotNull String toSystemIndependentName(@NotNull String path) {
    return path.replace('\\', '/');
  }
}
