// Stands in for the IDE host: a kind of descriptor file: its name and the folder it lives in.
package com.intellij.util.descriptors;

import org.jetbrains.annotations.NotNull;

public class ConfigFileMetaData {
  private final String myTitle;
  private final String myFileName;
  private final String myDirectoryPath;

  public ConfigFileMetaData(@NotNull String title, @NotNull String fileName, @NotNull String directoryPath) {
    myTitle = title;
    myFileName = fileName;
    myDirectoryPath = directoryPath;
  }

  public @NotNull String getTitle() {
    return myTitle;
  }

  public @NotNull String getFileName() {
    return myFileName;
  }

  public @NotNull String getDirectoryPath() {
    return myDirectoryPath;
  }
}
