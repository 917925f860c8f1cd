// Stands in for the IDE host: white space between Kotlin tokens.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.kotlin.lexer.KtTokens;

final class KtWhiteSpace extends KtLeafElement implements PsiWhiteSpace {
  KtWhiteSpace(String text) {
    super(KtTokens.WHITE_SPACE, text);
  }
}
