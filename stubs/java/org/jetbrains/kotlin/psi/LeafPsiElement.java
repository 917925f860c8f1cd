// Stands in for the IDE host: a token of Kotlin text (a keyword, name, literal or sign), white space or a comment.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.kotlin.lexer.KtTokens;

public class LeafPsiElement extends KtTreeNode {
  private final IElementType myType;
  String text;
  /** Made by the element factory: the lines after its first are not yet indented where it stands. */
  boolean generated;

  public LeafPsiElement(IElementType type, String text) {
    myType = type;
    this.text = text;
  }

  @Override
  public @NotNull IElementType getElementType() {
    return myType;
  }

  @Override
  public @NotNull String getText() {
    return text;
  }

  @Override
  protected KtTreeNode shallowCopy() {
    LeafPsiElement copy =
      this instanceof PsiWhiteSpace ? new WhiteSpace(text) : this instanceof PsiComment ? new Comment(myType, text) : new LeafPsiElement(myType, text);
    copy.generated = generated;
    return copy;
  }

  public static class WhiteSpace extends LeafPsiElement implements PsiWhiteSpace {
    public WhiteSpace(String text) {
      super(TokenType.WHITE_SPACE, text);
    }
  }

  public static class Comment extends LeafPsiElement implements PsiComment {
    public Comment(IElementType type, String text) {
      super(type, text);
    }

    public boolean isDoc() {
      return getElementType() == KtTokens.DOC_COMMENT;
    }
  }
}
