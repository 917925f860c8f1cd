// Stands in for the IDE host: a Kotlin property (val or var), with its initializer and accessors.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.lexer.KtTokens;

import java.util.List;

public class KtProperty extends KtDeclarationImpl implements KtCallableDeclaration {
  @Override
  public @Nullable KtTypeReference getTypeReference() {
    return typeAfterColon();
  }

  @Override
  public @Nullable KtParameterList getValueParameterList() {
    return null;
  }

  public boolean isVar() {
    return token(KtTokens.VAR_KEYWORD) != null;
  }

  public @Nullable PsiElement getEqualsToken() {
    return token(KtTokens.EQ);
  }

  public @Nullable KtExpression getInitializer() {
    PsiElement eq = getEqualsToken();
    for (KtNode node = eq == null ? null : ((KtNode)eq).getNextSibling(); node != null; node = node.getNextSibling()) {
      if (node instanceof KtExpression expression) return expression;
    }
    return null;
  }

  public @NotNull List<KtPropertyAccessor> getAccessors() {
    return kids(KtPropertyAccessor.class);
  }
}
