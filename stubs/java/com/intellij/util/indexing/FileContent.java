// Stands in for the IDE host: a file given to an index's indexer.
package com.intellij.util.indexing;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface FileContent {
  @NotNull PsiFile getPsiFile();
}
