// Stands in for the IDE host: a UAST method.
package org.jetbrains.uast;

import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface UMethod extends UDeclaration {
  @Override
  @NotNull PsiMethod getJavaPsi();

  @Override
  @NotNull String getName();

  @NotNull List<UParameter> getUastParameters();

  default boolean isConstructor() {
    return getJavaPsi().isConstructor();
  }

  /** The return type; null for a constructor. */
  @org.jetbrains.annotations.Nullable UTypeReferenceExpression getReturnTypeReference();
}
