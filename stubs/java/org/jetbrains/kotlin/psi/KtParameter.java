// Stands in for the IDE host: a parameter of a Kotlin function or constructor; with val or var, also a property.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.lexer.KtTokens;

public class KtParameter extends KtDeclarationImpl implements KtCallableDeclaration {
  @Override
  public @Nullable KtTypeReference getTypeReference() {
    return kid(KtTypeReference.class);
  }

  @Override
  public @Nullable KtParameterList getValueParameterList() {
    return null;
  }

  public boolean hasValOrVar() {
    return getValOrVarKeyword() != null;
  }

  public @Nullable PsiElement getValOrVarKeyword() {
    PsiElement val = token(KtTokens.VAL_KEYWORD);
    return val != null ? val : token(KtTokens.VAR_KEYWORD);
  }

  public @Nullable PsiElement getEqualsToken() {
    return token(KtTokens.EQ);
  }

  public @Nullable KtExpression getDefaultValue() {
    PsiElement eq = getEqualsToken();
    for (KtNode node = eq == null ? null : ((KtNode)eq).getNextSibling(); node != null; node = node.getNextSibling()) {
      if (node instanceof KtExpression expression) return expression;
    }
    return null;
  }
}
