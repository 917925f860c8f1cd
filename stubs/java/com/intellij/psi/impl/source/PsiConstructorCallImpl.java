// Stands in for the IDE host: a constructor's call of this(...) or super(...): a statement that is a method call.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.stmt.ExplicitConstructorInvocationStmt;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiExpressionList;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypes;
import org.jetbrains.annotations.NotNull;

/**
 * One element here is both the statement and the call; IntelliJ wraps the call in a separate
 * expression statement.
 */
public class PsiConstructorCallImpl extends PsiStatementImpl implements PsiMethodCallExpression {
  PsiConstructorCallImpl(Project project, ExplicitConstructorInvocationStmt node) {
    super(project, node);
  }

  public boolean isSuperCall() {
    return !((ExplicitConstructorInvocationStmt)myNode).isThis();
  }

  @Override
  public @NotNull PsiType getType() {
    return PsiTypes.voidType();
  }

  /** The arguments, over the call's own syntax. */
  @Override
  public @NotNull PsiExpressionList getArgumentList() {
    ExplicitConstructorInvocationStmt call = (ExplicitConstructorInvocationStmt)myNode;
    class Arguments extends JavaPsiElement<ExplicitConstructorInvocationStmt> implements PsiExpressionList {
      Arguments() {
        super(PsiConstructorCallImpl.this.myProject, call);
      }

      @Override
      public PsiExpression @NotNull [] getExpressions() {
        return call.getArguments().stream().map(argument -> (PsiExpression)files().wrap(argument)).toArray(PsiExpression[]::new);
      }
    }
    return new Arguments();
  }
}
