// Stands in for the IDE host: a Java expression; its type is known for literals only.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.expr.Expression;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.Nullable;

public class PsiExpressionImpl<E extends Expression> extends JavaPsiElement<E> implements PsiExpression {
  protected PsiExpressionImpl(Project project, E node) {
    super(project, node);
  }

  @Override
  public @Nullable PsiType getType() {
    return null;
  }
}
