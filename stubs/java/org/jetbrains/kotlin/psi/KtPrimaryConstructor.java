// Stands in for the IDE host: the primary constructor of a Kotlin class: [modifiers constructor](parameters).
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.kotlin.lexer.KtModifierKeywordToken;
import org.jetbrains.kotlin.lexer.KtTokens;

import java.util.List;

public class KtPrimaryConstructor extends KtDeclarationImpl implements KtFunction {
  @Override
  public KtParameterList getValueParameterList() {
    return child(KtParameterList.class);
  }

  public @NotNull List<KtParameter> getValueParameters() {
    KtParameterList list = getValueParameterList();
    return list == null ? List.of() : list.getParameters();
  }

  @Override
  public KtTypeReference getTypeReference() {
    return null;
  }

  @Override
  public KtTypeReference setTypeReference(KtTypeReference typeRef) {
    throw new UnsupportedOperationException("A constructor has no type");
  }

  @Override
  public KtExpression getBodyExpression() {
    return null;
  }

  /** A modifier needs the constructor keyword, which is added with it. */
  @Override
  public void addModifier(@NotNull KtModifierKeywordToken modifier) {
    if (token("constructor") == null) {
      addBefore(new LeafPsiElement(KtTokens.CONSTRUCTOR_KEYWORD, "constructor"), getValueParameterList());
      if (getPrevSibling() != null && !(getPrevSibling() instanceof com.intellij.psi.PsiWhiteSpace)) {
        parent.addBefore(new LeafPsiElement.WhiteSpace(" "), this);
      }
    }
    super.addModifier(modifier);
  }
}
