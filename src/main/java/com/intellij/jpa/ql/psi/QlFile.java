/*
 * PSI root of a query file. Its language is the view provider's base language, so dialect files
 * keep their dialect, while the file type is always JpqlFileType.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.jpa.ql.JpqlFileType;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import org.jetbrains.annotations.NotNull;

public class QlFile extends PsiFileBase {
  public QlFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, viewProvider.getBaseLanguage());
  }

  @Override
  public @NotNull FileType getFileType() {
    return JpqlFileType.INSTANCE;
  }
}
