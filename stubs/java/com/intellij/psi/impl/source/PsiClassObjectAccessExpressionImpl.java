// Stands in for the IDE host: a class literal, "Name.class".
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.expr.ClassExpr;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import org.jetbrains.annotations.NotNull;

public class PsiClassObjectAccessExpressionImpl extends PsiExpressionImpl<ClassExpr> implements PsiClassObjectAccessExpression {
  PsiClassObjectAccessExpressionImpl(Project project, ClassExpr node) {
    super(project, node);
  }

  @Override
  public @NotNull PsiTypeElement getOperand() {
    return new TypeElement();
  }

  private final class TypeElement extends JavaPsiElement<com.github.javaparser.ast.type.Type> implements PsiTypeElement {
    TypeElement() {
      super(PsiClassObjectAccessExpressionImpl.this.myProject, PsiClassObjectAccessExpressionImpl.this.myNode.getType());
    }

    @Override
    public @NotNull PsiType getType() {
      return JavaTypes.toPsiType(myProject, myNode);
    }
  }
}
