// Stands in for the IDE host: a name in an expression, "a" or "q.a".
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.Nullable;

public class PsiReferenceExpressionImpl extends PsiExpressionImpl<Expression> implements PsiReferenceExpression {
  PsiReferenceExpressionImpl(Project project, Expression node) {
    super(project, node);
  }

  @Override
  public @Nullable PsiExpression getQualifierExpression() {
    return myNode instanceof FieldAccessExpr access ? (PsiExpression)files().wrap(access.getScope()) : null;
  }

  @Override
  public @Nullable String getReferenceName() {
    return myNode instanceof FieldAccessExpr access ? access.getNameAsString() : ((NameExpr)myNode).getNameAsString();
  }

  @Override
  public @Nullable PsiElement resolve() {
    String name = JavaTypes.resolveClassName(myProject, myNode.toString(), myNode);
    return JavaPsiFacade.getInstance(myProject).findClass(name, GlobalSearchScope.allScope(myProject));
  }
}
