/*
 * Provides the double-dispatch visitor for the query-language PSI tree: a node implementation's
 * accept method calls the matching visit method here when it is handed a QlVisitor. Every specific
 * visit method defaults to visitExpression, and visitExpression defaults to the platform's
 * visitElement. A subclass can therefore override at the level it needs: a single node kind, all
 * expressions at once, or any PSI element. An override of a specific method cuts that kind off
 * from the fallback chain unless it calls super.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

/**
 * Subclasses override only the callbacks they care about; every method left alone forwards one
 * level up, so nothing is lost for kinds a visitor ignores.
 */
public class QlVisitor extends PsiElementVisitor {
  /**
   * Aggregate nodes enter here from their accept method; without an override they are handled
   * exactly like any other expression.
   */
  public void visitAggregateExpression(@NotNull QlAggregateExpression o) {
    visitExpression(o);
  }

  /**
   * Alias definitions are modelled as expressions, so a visitor that only overrides
   * visitExpression still receives them.
   */
  public void visitAliasDefinition(@NotNull QlAliasDefinition o) {
    visitExpression(o);
  }

  public void visitAndExpression(@NotNull QlAndExpression o) {
    visitExpression(o);
  }

  public void visitArrayItemExpression(@NotNull QlArrayItemExpression o) {
    visitExpression(o);
  }

  public void visitBetweenExpression(@NotNull QlBetweenExpression o) {
    visitExpression(o);
  }

  public void visitBooleanLiteral(@NotNull QlBooleanLiteral o) {
    visitExpression(o);
  }

  public void visitCaseExpression(@NotNull QlCaseExpression o) {
    visitExpression(o);
  }

  public void visitCastExpression(@NotNull QlCastExpression o) {
    visitExpression(o);
  }

  public void visitCoalesceExpression(@NotNull QlCoalesceExpression o) {
    visitExpression(o);
  }

  public void visitCollectionExpression(@NotNull QlCollectionExpression o) {
    visitExpression(o);
  }

  public void visitComparisonExpression(@NotNull QlComparisonExpression o) {
    visitExpression(o);
  }

  public void visitConcatFunctionExpression(@NotNull QlConcatFunctionExpression o) {
    visitExpression(o);
  }

  public void visitConditionalExpression(@NotNull QlConditionalExpression o) {
    visitExpression(o);
  }

  public void visitDateTimeLiteral(@NotNull QlDateTimeLiteral o) {
    visitExpression(o);
  }

  public void visitDatetimeFunctionExpression(@NotNull QlDatetimeFunctionExpression o) {
    visitExpression(o);
  }

  public void visitElementExpression(@NotNull QlElementExpression o) {
    visitExpression(o);
  }

  public void visitExistsExpression(@NotNull QlExistsExpression o) {
    visitExpression(o);
  }

  public void visitExtractExpression(@NotNull QlExtractExpression o) {
    visitExpression(o);
  }

  public void visitHqlDatetimeTypeExpression(@NotNull QlHqlDatetimeTypeExpression o) {
    visitExpression(o);
  }

  /**
   * The type-expression kinds each have their own callback and do not forward to one another, only
   * to visitExpression.
   */
  public void visitHqlTypeExpression(@NotNull QlHqlTypeExpression o) {
    visitExpression(o);
  }

  public void visitInExpression(@NotNull QlInExpression o) {
    visitExpression(o);
  }

  public void visitInVariableExpression(@NotNull QlInVariableExpression o) {
    visitExpression(o);
  }

  public void visitIndicesExpression(@NotNull QlIndicesExpression o) {
    visitExpression(o);
  }

  public void visitIsEmptyExpression(@NotNull QlIsEmptyExpression o) {
    visitExpression(o);
  }

  public void visitIsNullExpression(@NotNull QlIsNullExpression o) {
    visitExpression(o);
  }

  public void visitKeyValueExpression(@NotNull QlKeyValueExpression o) {
    visitExpression(o);
  }

  public void visitLikeExpression(@NotNull QlLikeExpression o) {
    visitExpression(o);
  }

  public void visitMemberOfExpression(@NotNull QlMemberOfExpression o) {
    visitExpression(o);
  }

  public void visitMulDivExpression(@NotNull QlMulDivExpression o) {
    visitExpression(o);
  }

  public void visitNewExpression(@NotNull QlNewExpression o) {
    visitExpression(o);
  }

  public void visitNullExpression(@NotNull QlNullExpression o) {
    visitExpression(o);
  }

  public void visitNullifExpression(@NotNull QlNullifExpression o) {
    visitExpression(o);
  }

  public void visitNumericFunctionExpression(@NotNull QlNumericFunctionExpression o) {
    visitExpression(o);
  }

  public void visitNumericLiteral(@NotNull QlNumericLiteral o) {
    visitExpression(o);
  }

  public void visitOrExpression(@NotNull QlOrExpression o) {
    visitExpression(o);
  }

  public void visitParenthesizedArithmeticExpression(@NotNull QlParenthesizedArithmeticExpression o) {
    visitExpression(o);
  }

  public void visitPlusMinusExpression(@NotNull QlPlusMinusExpression o) {
    visitExpression(o);
  }

  public void visitQueryExpression(@NotNull QlQueryExpression o) {
    visitExpression(o);
  }

  public void visitReferenceExpression(@NotNull QlReferenceExpression o) {
    visitExpression(o);
  }

  public void visitStringFunctionExpression(@NotNull QlStringFunctionExpression o) {
    visitExpression(o);
  }

  public void visitStringLiteral(@NotNull QlStringLiteral o) {
    visitExpression(o);
  }

  /**
   * Called for QlTypeExpression nodes; it does not forward to visitHqlTypeExpression or
   * visitHqlDatetimeTypeExpression.
   */
  public void visitTypeExpression(@NotNull QlTypeExpression o) {
    visitExpression(o);
  }

  /**
   * Common sink for every specific expression visit; overriding it catches each expression kind
   * that has no more specific override, and calling super keeps the chain going to visitElement.
   */
  public void visitExpression(@NotNull QlExpression o) {
    visitElement(o);
  }
}
