// Stands in for the IDE host: a UAST class.
package org.jetbrains.uast;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

public interface UClass extends UDeclaration {
  @Override
  @NotNull PsiClass getJavaPsi();

  UMethod @NotNull [] getMethods();

  UField @NotNull [] getFields();
}
