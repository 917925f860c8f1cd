// Stands in for the IDE host: a class literal, "Name.class".
package com.intellij.psi.impl.source.tree.java;

import com.github.javaparser.ast.expr.ClassExpr;
import com.github.javaparser.ast.type.Type;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.impl.source.PsiExpressionImpl;
import com.intellij.psi.impl.source.PsiTypeElementImpl;
import org.jetbrains.annotations.NotNull;

public class PsiClassObjectAccessExpressionImpl extends PsiExpressionImpl<ClassExpr> implements PsiClassObjectAccessExpression {
  public PsiClassObjectAccessExpressionImpl(Project project, ClassExpr node) {
    super(project, node);
  }

  /** The type; replacing it puts a class literal of the new type in this one's place, as the printer keeps only that. */
  @Override
  public @NotNull PsiTypeElement getOperand() {
    return new PsiTypeElementImpl(myProject, myNode.getType()) {
      @Override
      public @NotNull PsiElement replace(@NotNull PsiElement newElement) {
        ClassExpr literal = new ClassExpr((Type)((PsiTypeElementImpl)newElement).getSyntaxNode());
        PsiElement replaced = PsiClassObjectAccessExpressionImpl.this.replace(new PsiClassObjectAccessExpressionImpl(myProject, literal));
        return ((PsiClassObjectAccessExpression)replaced).getOperand();
      }
    };
  }
}
