package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;

/**
 * An expression of a kind that type inference does not single out.
 */
public class QlExpressionImpl extends QlExpressionBaseImpl implements QlExpression {
  public QlExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }
}
