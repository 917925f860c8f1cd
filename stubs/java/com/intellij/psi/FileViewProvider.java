// Stands in for the IDE host: the text of a file and the language it is parsed in.
package com.intellij.psi;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

public class FileViewProvider {
  private final PsiManager myManager;
  private final String myName;
  private final Language myLanguage;
  private final CharSequence myText;

  public FileViewProvider(@NotNull PsiManager manager, @NotNull String name, @NotNull Language language, @NotNull CharSequence text) {
    myManager = manager;
    myName = name;
    myLanguage = language;
    myText = text;
  }

  public @NotNull PsiManager getManager() {
    return myManager;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @NotNull Language getBaseLanguage() {
    return myLanguage;
  }

  public @NotNull CharSequence getContents() {
    return myText;
  }
}
