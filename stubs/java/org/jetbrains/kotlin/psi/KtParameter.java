// Stands in for the IDE host: a Kotlin parameter: [modifiers] [val|var] name: Type [= default].
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public class KtParameter extends KtDeclarationImpl implements KtCallableDeclaration {
  public boolean hasValOrVar() {
    return token("val") != null || token("var") != null;
  }

  public boolean isMutable() {
    return token("var") != null;
  }

  public @Nullable PsiElement getEqualsToken() {
    return token("=");
  }

  public @Nullable KtExpression getDefaultValue() {
    return expressionAfter("=");
  }
}
