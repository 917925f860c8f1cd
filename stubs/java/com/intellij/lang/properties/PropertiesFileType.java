// Stands in for the IDE host: the file type of .properties files.
package com.intellij.lang.properties;

import com.intellij.openapi.fileTypes.FileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public final class PropertiesFileType implements FileType {
  public static final PropertiesFileType INSTANCE = new PropertiesFileType();

  @Override
  public @NotNull String getName() {
    return "Properties";
  }

  @Override
  public @NotNull String getDescription() {
    return "Properties files";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "properties";
  }

  @Override
  public Icon getIcon() {
    return null;
  }
}
