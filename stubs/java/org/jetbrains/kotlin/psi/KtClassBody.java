// Stands in for the IDE host: the body of a Kotlin class, in braces.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.lexer.KtTokens;

import java.util.List;

public class KtClassBody extends KtElementImpl {
  public @NotNull List<KtDeclaration> getDeclarations() {
    return kids(KtDeclaration.class);
  }

  public @Nullable PsiElement getRBrace() {
    return token(KtTokens.RBRACE);
  }
}
