// Stands in for the IDE host: a literal and its value.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.expr.LiteralExpr;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypes;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiLiteralExpressionImpl extends PsiExpressionImpl<LiteralExpr> implements PsiLiteralExpression, PsiLanguageInjectionHost {
  PsiLiteralExpressionImpl(Project project, LiteralExpr node) {
    super(project, node);
  }

  @Override
  public @Nullable Object getValue() {
    if (myNode.isStringLiteralExpr()) return myNode.asStringLiteralExpr().asString();
    if (myNode.isTextBlockLiteralExpr()) return myNode.asTextBlockLiteralExpr().asString();
    if (myNode.isBooleanLiteralExpr()) return myNode.asBooleanLiteralExpr().getValue();
    if (myNode.isIntegerLiteralExpr()) return myNode.asIntegerLiteralExpr().asNumber();
    if (myNode.isLongLiteralExpr()) return myNode.asLongLiteralExpr().asNumber();
    // JavaParser reads a float literal such as 1.5f as a double literal, so it gives a Double here
    // where IntelliJ gives a Float.
    if (myNode.isDoubleLiteralExpr()) return myNode.asDoubleLiteralExpr().asDouble();
    if (myNode.isCharLiteralExpr()) return myNode.asCharLiteralExpr().asChar();
    return null;
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    return PsiReferenceContributor.getReferences(this).toArray(PsiReference.EMPTY_ARRAY);
  }

  @Override
  public @Nullable PsiType getType() {
    if (myNode.isStringLiteralExpr() || myNode.isTextBlockLiteralExpr()) return PsiType.getTypeByName("java.lang.String", myProject, GlobalSearchScope.allScope(myProject));
    if (myNode.isBooleanLiteralExpr()) return PsiTypes.booleanType();
    if (myNode.isIntegerLiteralExpr()) return PsiTypes.intType();
    if (myNode.isLongLiteralExpr()) return PsiTypes.longType();
    // So 1.5f gets double here; IntelliJ gives float.
    if (myNode.isDoubleLiteralExpr()) return PsiTypes.doubleType();
    if (myNode.isCharLiteralExpr()) return PsiTypes.charType();
    return null;
  }
}
