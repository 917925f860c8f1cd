/*
 * Queries shared by all expressions: operator token, operand expressions and query type; operator
 * and type may be null, operands never.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.jpa.ql.types.QlType;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface QlExpressionBase {
  @Nullable IElementType getOperator();

  @NotNull List<QlExpression> getOperands();

  @Nullable QlType getType();
}
