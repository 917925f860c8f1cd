// Stands in for the IDE host: a comment in Kotlin source (a line, a block or a KDoc comment).
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiComment;
import com.intellij.psi.tree.IElementType;

final class KtComment extends KtLeafElement implements PsiComment {
  KtComment(IElementType type, String text) {
    super(type, text);
  }
}
