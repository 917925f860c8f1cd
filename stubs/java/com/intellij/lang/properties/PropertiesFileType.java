// Stands in for the IDE host: the file type of .properties files.
package com.intellij.lang.properties;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public final class PropertiesFileType extends LanguageFileType {
  public static final PropertiesFileType INSTANCE = new PropertiesFileType();

  private PropertiesFileType() {
    super(PropertiesLanguage.INSTANCE);
  }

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
    // This stub gives no icon, unlike the real properties file type.
    return null;
  }
}
