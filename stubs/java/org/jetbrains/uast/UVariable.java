// Stands in for the IDE host: a UAST variable.
package org.jetbrains.uast;

import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;

public interface UVariable extends UDeclaration {
  @NotNull PsiType getType();

  @org.jetbrains.annotations.Nullable UTypeReferenceExpression getTypeReference();
}
