/*
 * Implements the expression nodes of the query language: it exposes a node's binary operator token
 * and its child expressions, infers a QlType for the node, and maps an expression to a Java
 * PsiType. getType passes the node to an anonymous QlVisitor. Each visit method writes its result
 * into a shared Ref, and many of them recurse into getType of sub-expressions, so nested types are
 * computed bottom-up on every call. Node kinds without an override, and overrides that set
 * nothing, leave the Ref empty, so getType returns null. getPsiType uses the inferred QlType,
 * except for references and aggregates. Aggregates get a Java result type that depends on the
 * function keyword and on the argument's Java type.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.parser.QlLexer;
import com.intellij.jpa.ql.psi.QlAggregateExpression;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlAndExpression;
import com.intellij.jpa.ql.psi.QlArrayItemExpression;
import com.intellij.jpa.ql.psi.QlBetweenExpression;
import com.intellij.jpa.ql.psi.QlBooleanLiteral;
import com.intellij.jpa.ql.psi.QlCaseExpression;
import com.intellij.jpa.ql.psi.QlCastExpression;
import com.intellij.jpa.ql.psi.QlCoalesceExpression;
import com.intellij.jpa.ql.psi.QlCollectionExpression;
import com.intellij.jpa.ql.psi.QlComparisonExpression;
import com.intellij.jpa.ql.psi.QlConcatFunctionExpression;
import com.intellij.jpa.ql.psi.QlConditionalExpression;
import com.intellij.jpa.ql.psi.QlDateTimeLiteral;
import com.intellij.jpa.ql.psi.QlDatetimeFunctionExpression;
import com.intellij.jpa.ql.psi.QlElementExpression;
import com.intellij.jpa.ql.psi.QlElseClause;
import com.intellij.jpa.ql.psi.QlExistsExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlExpressionBase;
import com.intellij.jpa.ql.psi.QlExtractExpression;
import com.intellij.jpa.ql.psi.QlFromClause;
import com.intellij.jpa.ql.psi.QlHqlDatetimeTypeExpression;
import com.intellij.jpa.ql.psi.QlHqlTypeExpression;
import com.intellij.jpa.ql.psi.QlInExpression;
import com.intellij.jpa.ql.psi.QlInVariableExpression;
import com.intellij.jpa.ql.psi.QlIndicesExpression;
import com.intellij.jpa.ql.psi.QlIsEmptyExpression;
import com.intellij.jpa.ql.psi.QlIsNullExpression;
import com.intellij.jpa.ql.psi.QlKeyValueExpression;
import com.intellij.jpa.ql.psi.QlLikeExpression;
import com.intellij.jpa.ql.psi.QlMemberOfExpression;
import com.intellij.jpa.ql.psi.QlMulDivExpression;
import com.intellij.jpa.ql.psi.QlNewExpression;
import com.intellij.jpa.ql.psi.QlNullExpression;
import com.intellij.jpa.ql.psi.QlNullifExpression;
import com.intellij.jpa.ql.psi.QlNumericFunctionExpression;
import com.intellij.jpa.ql.psi.QlNumericLiteral;
import com.intellij.jpa.ql.psi.QlOrExpression;
import com.intellij.jpa.ql.psi.QlParenthesizedArithmeticExpression;
import com.intellij.jpa.ql.psi.QlPlusMinusExpression;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.psi.QlStringFunctionExpression;
import com.intellij.jpa.ql.psi.QlStringLiteral;
import com.intellij.jpa.ql.psi.QlThenClause;
import com.intellij.jpa.ql.psi.QlTypeExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhereClause;
import com.intellij.jpa.ql.types.QlCollectionType;
import com.intellij.jpa.ql.types.QlIndexedCollectionType;
import com.intellij.jpa.ql.types.QlNumericType;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlExpressionBaseImpl extends QlCompositeElementImpl implements QlExpressionBase {
  public QlExpressionBaseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public final @Nullable IElementType getOperator() {
    // findChildByFilter yields the first matching child, so only the first binary operator token
    // among the direct children is used; nodes without one, such as literals, give null.
    final PsiElement token = findChildByFilter(QlLexer.QL_BINARY_OPERATORS);
    return token == null ? null : token.getNode().getElementType();
  }

  @Override
  public @NotNull List<QlExpression> getOperands() {
    // Only direct children that are QlExpression count, in source order, so keyword and operator
    // tokens are skipped; a leaf node gives an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

  @Override
  public QlType getType() {
    // Visit methods return void, so results go through this Ref; it starts empty, and getType
    // returns null when no visit method sets it.
    final Ref<QlType> type = Ref.create();
    // accept calls the visit method that matches this node's own kind, so at most one of the
    // overrides below decides the result for this node.
    accept(new QlVisitor() {
      @Override
      public void visitDateTimeLiteral(@NotNull QlDateTimeLiteral o) {
        type.set(QlType.DATETIME);
      }

      @Override
      public void visitNumericFunctionExpression(@NotNull QlNumericFunctionExpression o) {
        type.set(QlType.NUMBER);
      }

      @Override
      public void visitStringFunctionExpression(@NotNull QlStringFunctionExpression o) {
        type.set(QlType.STRING);
      }

      @Override
      public void visitReferenceExpression(@NotNull QlReferenceExpression o) {
        // The reference's Java type is mapped to a QlType first; collection-valued paths need the
        // extra check below.
        final QlType qlType = getQlTypeByPsiType(o.getPsiType());
        if (qlType instanceof QlCollectionType) {
          final QlWhereClause whereClause = PsiTreeUtil.getParentOfType(o, QlWhereClause.class);
          final PsiElement parent = o.getParent();
          // A collection path that is the direct operand of a comparison inside a WHERE clause is
          // typed as its element type, so the comparison checks against one item. Anywhere else,
          // such as in SELECT or when wrapped in another node, the collection type is kept.
          if (parent instanceof QlComparisonExpression && whereClause != null) {
            final QlType componentType = ((QlCollectionType)qlType).getComponentType();
            type.set(componentType);
          } else {
            type.set(qlType);
          }
        }  else {
          type.set(qlType);
        }
      }

      @Override
      public void visitAndExpression(@NotNull QlAndExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitTypeExpression(@NotNull QlTypeExpression o) {
        type.set(QlType.ENTITY);
      }

      @Override
      public void visitCoalesceExpression(@NotNull QlCoalesceExpression o) {
        // The first argument with a known type wins; e.g. COALESCE(NULL, o.name) skips the NULL
        // argument, which has no type, and takes o.name's type. If every argument is untyped, the
        // result stays null.
        for (QlExpression arg : o.getExpressionList()) {
          final QlType t = arg.getType();
          if (t != null) {
            type.set(t);
            return;
          }
        }
      }

      @Override
      public void visitNullifExpression(@NotNull QlNullifExpression o) {
        // NULLIF(a, b) yields a, or null: the first argument's type.
        final List<QlExpression> operands = o.getOperands();
        // An empty operand list leaves the type null instead of failing on get(0).
        if (!operands.isEmpty()) {
          type.set(operands.get(0).getType());
        }
      }

      @Override
      public void visitMemberOfExpression(@NotNull QlMemberOfExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitComparisonExpression(@NotNull QlComparisonExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitBetweenExpression(@NotNull QlBetweenExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitDatetimeFunctionExpression(@NotNull QlDatetimeFunctionExpression o) {
        type.set(QlType.DATETIME);
      }

      @Override
      public void visitMulDivExpression(@NotNull QlMulDivExpression o) {
        type.set(QlType.NUMBER);
      }

      @Override
      public void visitAliasDefinition(@NotNull QlAliasDefinition o) {
        // An alias takes the type of the expression it names.
        type.set(o.getExpression().getType());
      }

      @Override
      public void visitBooleanLiteral(@NotNull QlBooleanLiteral o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitPlusMinusExpression(@NotNull QlPlusMinusExpression o) {
        // getOperator returns the first binary operator token, so the concatenation operator gives
        // STRING and every other operator of this node gives NUMBER.
        if (o.getOperator() == QlTypes.QL_OP_CONCAT) {
          type.set(QlType.STRING);
        }  else {
          type.set(QlType.NUMBER);
        }
      }

      @Override
      public void visitCollectionExpression(@NotNull QlCollectionExpression o) {
        final QlExpression expression = o.getExpression();
        // A collection expression has the type of the expression it wraps.
        type.set(expression.getType());
      }

      @Override
      public void visitAggregateExpression(@NotNull QlAggregateExpression o) {
        // Aggregates go through their Java result type and back, so the COUNT, AVG and widening
        // rules in getAggregateExpressionPsiType apply here too.
        type.set(QlCompositeElementImpl.getQlTypeByPsiType(getAggregateExpressionPsiType(o)));
      }

      @Override
      public void visitQueryExpression(@NotNull QlQueryExpression o) {
        final QlSelectClause select = o.getSelectClause();
        if (select != null) {
          final List<QlExpression> expressions = select.getExpressionList();
          // With exactly one SELECT item, an aggregate gives a scalar type, e.g. a count gives the
          // QlType mapped from java.lang.Long. Any other typed item gives a collection indexed by
          // NUMBER whose component is that item's type. Several items, or an untyped item, fall
          // through to COLLECTION.
          if (expressions.size() == 1) {
            final QlExpression expression = expressions.get(0);
            if (expression instanceof QlAggregateExpression) {
              type.set(expression.getType());
              return;
            }
            if (expression != null) {
              final QlType expressionType = expression.getType();
              if (expressionType != null) {
                type.set(new QlIndexedCollectionType(QlType.NUMBER, expressionType));
                return;
              }
            }
          }
          type.set(QlType.COLLECTION);
        }
        else if (getContainingFile().getLanguage() == JpqlLanguage.HQL) {
          final QlFromClause from = o.getFromClause();
          if (from != null) {
            final List<QlExpression> expressions = from.getExpressionList();
            if (expressions.size() == 1) {
              final QlExpression expression = expressions.get(0);
              QlType expressionType = null;
              // Only a plain reference or an alias definition is typed here; for an alias, the
              // aliased expression's type is used.
              if (expression instanceof QlReferenceExpression expr) {
                expressionType = expr.getType();
              }
              else if (expression instanceof QlAliasDefinition aliasDefinition) {
                expressionType = aliasDefinition.getExpression().getType();
              }
              if (expressionType != null) {
                type.set(new QlIndexedCollectionType(QlType.NUMBER, expressionType));
                return;
              }
            }
          }
          type.set(QlType.COLLECTION);
        }
        else {
          type.set(QlType.COLLECTION);
        }
      }

      @Override
      public void visitOrExpression(@NotNull QlOrExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitConcatFunctionExpression(@NotNull QlConcatFunctionExpression o) {
        type.set(QlType.STRING);
      }

      @Override
      public void visitNumericLiteral(@NotNull QlNumericLiteral o) {
        type.set(QlType.NUMBER);
      }

      @Override
      public void visitStringLiteral(@NotNull QlStringLiteral o) {
        type.set(QlType.STRING);
      }

      @Override
      public void visitParenthesizedArithmeticExpression(@NotNull QlParenthesizedArithmeticExpression o) {
        // Parentheses add nothing; the inner expression's type passes through.
        type.set(o.getExpression().getType());
      }

      @Override
      public void visitCastExpression(@NotNull QlCastExpression o) {
        final List<QlExpression> list = o.getExpressionList();
        // Only the two-expression form is typed, using the second expression, the target type. Its
        // type comes from the HQL type visits below; any other count leaves the result null.
        if (list.size() == 2) {
          type.set(list.get(1).getType());
        }
      }

      @Override
      public void visitConditionalExpression(@NotNull QlConditionalExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitCaseExpression(@NotNull QlCaseExpression o) {
        // THEN branches are tried first, in order, and ELSE only when no THEN branch has a
        // resolvable type.
        // THEN clauses stand inside the WHEN clauses of this CASE.
        for (QlThenClause thenClause : PsiTreeUtil.findChildrenOfType(o, QlThenClause.class)) {
          // findChildrenOfType also returns THEN clauses of CASE expressions nested inside this
          // one. A clause counts only when its nearest enclosing CASE is o; e.g. in CASE WHEN a
          // THEN CASE WHEN b THEN 1 END END, the THEN 1 belongs to the inner CASE.
          if (PsiTreeUtil.getParentOfType(thenClause, QlCaseExpression.class) != o) continue;
          final QlExpression expression = thenClause.getExpression();
          if (expression != null && expression.getType() != null) {
            type.set(expression.getType());
            return;
          }
        }
        // ELSE is looked up among direct children only, so an ELSE of a nested CASE is not picked
        // up here.
        for (QlElseClause elseClause : PsiTreeUtil.getChildrenOfTypeAsList(o, QlElseClause.class)) {
          final QlExpression expression = elseClause.getExpression();
          if (expression != null && expression.getType() != null) {
            type.set(expression.getType());
            return;
          }
        }
      }

      @Override
      public void visitInExpression(@NotNull QlInExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitArrayItemExpression(@NotNull QlArrayItemExpression o) {
        final QlType arrayType = o.getLeft().getType();
        // Only an indexed collection gives an item type; indexing anything else leaves the result
        // null.
        if (arrayType instanceof QlIndexedCollectionType) {
          type.set(((QlIndexedCollectionType)arrayType).getComponentType());
        }
      }

      @Override
      public void visitKeyValueExpression(@NotNull QlKeyValueExpression o) {
        final QlReferenceExpression mapExpression = o.getReferenceExpression();
        // The first element type tells KEY(...), VALUE(...) and ENTRY(...) apart. A map is an
        // indexed collection whose index type is the key type and whose component type is the
        // value type.
        final IElementType elementType = getFirstElementType(o);
        final QlType mapType = mapExpression.getType();
        // A non-map reference, or another leading token, leaves the type null.
        if (mapType instanceof QlIndexedCollectionType qlMapType) {
          if (elementType.equals(QlTypes.QL_KEY)) {
            type.set(qlMapType.getIndexType());
          } else if (elementType.equals(QlTypes.QL_VALUE)) {
            type.set(qlMapType.getComponentType());
          } else if (elementType.equals(QlTypes.QL_ENTRY)) {
            type.set(qlMapType.getEntryType());
          }
        }
      }

      @Override
      public void visitIsEmptyExpression(@NotNull QlIsEmptyExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitExistsExpression(@NotNull QlExistsExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitIsNullExpression(@NotNull QlIsNullExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitLikeExpression(@NotNull QlLikeExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitNullExpression(@NotNull QlNullExpression o) {
        // a NULL literal has no type of its own
      }

      @Override
      public void visitExtractExpression(@NotNull QlExtractExpression o) {
        final List<QlExpression> list = o.getExpressionList();
        // EXTRACT takes the type of its first expression; with no expressions the type stays null.
        if (!list.isEmpty()) {
          type.set(list.get(0).getType());
        }
      }

      @Override
      public void visitInVariableExpression(@NotNull QlInVariableExpression o) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitNewExpression(@NotNull QlNewExpression o) {
        // Only direct children are scanned. NEW LIST(...) or NEW MAP(...) gives COLLECTION; any
        // other constructor form leaves the type null.
        for (PsiElement element = o.getFirstChild(); element != null; element = element.getNextSibling()) {
          final IElementType elementType = element.getNode().getElementType();
          if (elementType == QlTypes.QL_LIST || elementType == QlTypes.QL_MAP) {
            type.set(QlType.COLLECTION);
            return;
          }
        }
      }

      @Override
      public void visitElementExpression(@NotNull QlElementExpression o) {
        // Sets null explicitly, which gives the same result as not overriding this visit.
        type.set(null);
      }

      @Override
      public void visitIndicesExpression(@NotNull QlIndicesExpression o) {
        type.set(null);
      }

      @Override
      public void visitHqlTypeExpression(@NotNull QlHqlTypeExpression o) {
            // Matching uses the exact node text and is case-sensitive, so only the listed
            // lower-case spellings and the lexer's type-name sets are recognised; other names
            // leave the type null.
            final String text = o.getText();
            if (text.equals("string")) {
              type.set(QlType.STRING);
            }
            else if (text.equals("boolean")) {
              type.set(QlType.BOOLEAN);
            }
            else if (QlLexer.HQL_DATETIME_TYPES.contains(text)) {
              type.set(QlType.DATETIME);
            }
            else if (QlLexer.HQL_NUMERIC_TYPES.contains(text)) {
              // A numeric type name looks for the QlNumericType with the same name, and falls back
              // to the generic NUMBER if there is none. The null check works because only this
              // branch has written to the Ref.
              for (QlType qlType : QlNumericType.ALL) {
                if (qlType.getName().equals(text)) {
                  type.set(qlType);
                  break;
                }
              }
              if (type.get() == null) {
                type.set(QlType.NUMBER);
              }
            }
          }
      @Override
      public void visitHqlDatetimeTypeExpression(@NotNull QlHqlDatetimeTypeExpression o) {
            type.set(QlType.DATETIME);
          }
    });
    return type.get();
  }

  @Nullable
  public static PsiType getPsiType(@Nullable final QlExpression parameter) {
    // A missing expression has no Java type.
    if (parameter == null) return null;

    // References and aggregates skip the coarse QlType and keep their exact Java type, such as a
    // wrapper class, as resolved from the element itself.
    if (parameter instanceof QlReferenceExpression) {
      return ((QlReferenceExpression)parameter).getPsiType();
    }

    if (parameter instanceof QlAggregateExpression) {
      return getAggregateExpressionPsiType(((QlAggregateExpression)parameter));
    }

    final QlType type = parameter.getType();
    // Specific numeric types carry their own PsiType; the generic NUMBER becomes int, STRING
    // becomes java.lang.String in the element's resolve scope, and DATETIME, ENTITY, collections
    // and unknown types end up as null.
    if (type instanceof QlNumericType) {
      return ((QlNumericType)type).getPsiType();
    }
    else if (type == QlType.BOOLEAN) {
      return PsiTypes.booleanType();
    }
    else if (type == QlType.NUMBER) {
      return PsiTypes.intType();
    }
    else if (type == QlType.STRING) {
      return PsiType.getJavaLangString(parameter.getManager(), parameter.getResolveScope());
    }
    else if (type == QlNumericType.BIG_DECIMAL) {
      // These types are looked up by fully qualified class name within the expression's resolve
      // scope.
      return PsiType.getTypeByName("java.math.BigDecimal", parameter.getProject(), parameter.getResolveScope());
    }
    else if (type == QlNumericType.BIG_INTEGER) {
      return PsiType.getTypeByName("java.math.BigInteger", parameter.getProject(), parameter.getResolveScope());
    }
    return null;
  }

  @Nullable
  private static PsiType getAggregateExpressionPsiType(final QlAggregateExpression parameter) {
    // The first element type is the aggregate function keyword; COUNT always gives java.lang.Long
    // and AVG always gives java.lang.Double, whatever the argument.
    final IElementType type = getFirstElementType(parameter);
    if (type == QlTypes.QL_COUNT) {
      return createType(parameter, "java.lang.Long");
    }
    if (type == QlTypes.QL_AVG) {
      return createType(parameter, "java.lang.Double");
    }

    final QlExpression expression = parameter.getExpression();
    final PsiType psiType = getPsiType(expression);
    // MAX and MIN keep the argument's own type, and an argument with no Java type gives null for
    // every remaining function.
    if (psiType == null || type == QlTypes.QL_MAX || type == QlTypes.QL_MIN) {
      return psiType;
    }

    // Other aggregates widen integral types to java.lang.Long, e.g. an int or java.lang.Short
    // argument gives Long. This check must come before the floating one, because long-compatible
    // primitives are also assignable to double and would otherwise become Double.
    if (psiType.equalsToText("java.lang.Byte") ||
        psiType.equalsToText("java.lang.Short") ||
        psiType.equalsToText("java.lang.Character") ||
        psiType.equalsToText("java.lang.Integer") ||
        psiType.equalsToText("java.lang.Long") ||
        PsiTypes.longType().isAssignableFrom(psiType)) {
      return createType(parameter, "java.lang.Long");
    }
    // Floating types, boxed or primitive, widen to java.lang.Double, e.g. a float argument gives
    // Double.
    if (psiType.equalsToText("java.lang.Float") ||
        psiType.equalsToText("java.lang.Double") ||
        PsiTypes.doubleType().isAssignableFrom(psiType)) {
      return createType(parameter, "java.lang.Double");
    }

    // Any other type, such as java.math.BigDecimal, is returned unchanged.
    return psiType;
  }

  private static PsiType createType(final PsiElement psiElement, final String className) {
    // The element is passed as the context, so the class name resolves in that element's project
    // and scope.
    return JavaPsiFacade.getInstance(psiElement.getProject()).getElementFactory().createTypeFromText(className, psiElement);
  }
}
