// Stands in for the IDE host: a UAST reference to a type, as a declaration names it.
package org.jetbrains.uast;

import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;

public interface UTypeReferenceExpression extends UExpression {
  @NotNull PsiType getType();
}
