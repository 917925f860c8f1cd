// Stands in for the IDE host: the type of Kotlin files (.kt).
package org.jetbrains.kotlin.idea;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public final class KotlinFileType extends LanguageFileType {
  public static final KotlinFileType INSTANCE = new KotlinFileType();

  private KotlinFileType() {
    super(KotlinLanguage.INSTANCE);
  }

  @Override
  public @NotNull String getName() {
    return "Kotlin";
  }

  @Override
  public @NotNull String getDescription() {
    return "Kotlin files";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "kt";
  }

  @Override
  public Icon getIcon() {
    // Null in this stub; the Kotlin plugin's file type gives the Kotlin file icon.
    return null;
  }
}
