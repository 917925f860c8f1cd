// Stands in for the IDE host: makes read-only files writable before an edit; the runner's files are all writable.
package com.intellij.codeInsight;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class FileModificationService {
  private static final FileModificationService ourInstance = new FileModificationService();

  public static @NotNull FileModificationService getInstance() {
    return ourInstance;
  }

  public boolean preparePsiElementForWrite(@NotNull PsiElement element) {
    return element.isValid();
  }
}
