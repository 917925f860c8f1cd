// Stands in for the IDE host: the file type of Kotlin sources (.kt).
package org.jetbrains.kotlin.idea;

import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

public final class KotlinFileType extends LanguageFileType {
  public static final KotlinFileType INSTANCE = new KotlinFileType();

  private KotlinFileType() {
    super(KotlinLanguage.INSTANCE);
  }

  @Override
  public String getName() {
    return "Kotlin";
  }

  @Override
  public String getDescription() {
    return "Kotlin";
  }

  @Override
  public String getDefaultExtension() {
    return "kt";
  }

  @Override
  public Icon getIcon() {
    return null;
  }
}
