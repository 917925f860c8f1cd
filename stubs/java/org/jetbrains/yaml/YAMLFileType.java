// Stands in for the IDE host: the file type of .yml and .yaml files.
package org.jetbrains.yaml;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public final class YAMLFileType extends LanguageFileType {
  public static final YAMLFileType YML = new YAMLFileType();

  private YAMLFileType() {
    super(YAMLLanguage.INSTANCE);
  }

  @Override
  public @NotNull String getName() {
    return "YAML";
  }

  @Override
  public @NotNull String getDescription() {
    return "YAML files";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "yml";
  }

  @Override
  public Icon getIcon() {
    return null;
  }
}
