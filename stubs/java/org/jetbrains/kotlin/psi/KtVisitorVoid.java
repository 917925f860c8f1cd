// Stands in for the IDE host: a visitor of Kotlin elements by kind.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class KtVisitorVoid extends PsiElementVisitor {
  public void visitSimpleNameExpression(@NotNull KtSimpleNameExpression expression) {
    visitElement(expression);
  }

  public void visitUserType(@NotNull KtUserType type) {
    visitElement(type);
  }
}
