// Stands in for the IDE host: the PSI of a properties file.
package com.intellij.lang.properties.psi;

import com.intellij.lang.properties.IProperty;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface PropertiesFile extends PsiFile {
  @Override
  @NotNull PsiFile getContainingFile();

  /** The properties in the order of the file. */
  @NotNull List<IProperty> getProperties();
}
