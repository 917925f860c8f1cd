// Stands in for the IDE host: "{a, b}" as an annotation value (and as an expression).
package com.intellij.psi.impl.source;

import org.jetbrains.annotations.Nullable;
import com.intellij.psi.PsiElement;
import com.github.javaparser.ast.expr.ArrayInitializerExpr;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import org.jetbrains.annotations.NotNull;

public class PsiArrayInitializerMemberValueImpl extends PsiExpressionImpl<ArrayInitializerExpr> implements PsiArrayInitializerMemberValue {
  PsiArrayInitializerMemberValueImpl(Project project, ArrayInitializerExpr node) {
    super(project, node);
  }

  @Override
  public PsiAnnotationMemberValue @NotNull [] getInitializers() {
    return myNode.getValues().stream().map(v -> (PsiAnnotationMemberValue)files().wrap(v)).toArray(PsiAnnotationMemberValue[]::new);
  }

  @Override
  public @NotNull PsiElement addAfter(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    return insert(myNode.getValues(), element, anchor, true);
  }
}
