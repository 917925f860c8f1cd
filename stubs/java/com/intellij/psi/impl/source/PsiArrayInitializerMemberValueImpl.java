// Stands in for the IDE host: "{a, b}" as an annotation value.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.expr.ArrayInitializerExpr;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import org.jetbrains.annotations.NotNull;

public class PsiArrayInitializerMemberValueImpl extends JavaPsiElement<ArrayInitializerExpr> implements PsiArrayInitializerMemberValue {
  PsiArrayInitializerMemberValueImpl(Project project, ArrayInitializerExpr node) {
    super(project, node);
  }

  @Override
  public PsiAnnotationMemberValue @NotNull [] getInitializers() {
    return myNode.getValues().stream().map(v -> (PsiAnnotationMemberValue)files().wrap(v)).toArray(PsiAnnotationMemberValue[]::new);
  }
}
