// Stands in for the IDE host: the UAST of a source file.
package org.jetbrains.uast;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.visitor.UastVisitor;

public interface UFile extends UElement {
  @Override
  @NotNull PsiFile getSourcePsi();

  /** Visits the file, then, unless the visitor skips them, the calls in it. */
  void accept(@NotNull UastVisitor visitor);
}
