// Stands in for the IDE host: the Java file type.
package com.intellij.ide.highlighter;

import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public final class JavaFileType extends LanguageFileType {
  public static final JavaFileType INSTANCE = new JavaFileType();

  private JavaFileType() {
    super(JavaLanguage.INSTANCE);
  }

  @Override
  public @NotNull String getName() {
    return "JAVA";
  }

  @Override
  public @NotNull String getDescription() {
    return "Java";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "java";
  }

  @Override
  public Icon getIcon() {
    // Null in this stub, where the platform's JavaFileType gives the Java file icon.
    return null;
  }
}
