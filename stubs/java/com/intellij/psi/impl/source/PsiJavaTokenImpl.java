// Stands in for the IDE host: a brace of a class body or a code block, found in the text of its owner; made when asked for.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaToken;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiJavaTokenImpl extends JavaPsiElement<Node> implements PsiJavaToken {
  private final boolean myClosing;

  PsiJavaTokenImpl(Project project, Node owner, boolean closing) {
    super(project, owner);
    myClosing = closing;
  }

  boolean isClosing() {
    return myClosing;
  }

  @Override
  public String getText() {
    return myClosing ? "}" : "{";
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public @Nullable PsiElement getParent() {
    return files().wrap(myNode);
  }

  /** The closing brace ends its owner; the opening one is the first brace after a class's name, or starts a block. */
  @Override
  public @Nullable TextRange getTextRange() {
    TextRange owner = super.getTextRange();
    if (owner == null) return null;
    if (myClosing) return new TextRange(owner.getEndOffset() - 1, owner.getEndOffset());
    int from = 0;
    if (myNode instanceof TypeDeclaration<?> type) {
      TextRange name = files().wrap(type.getName()).getTextRange();
      if (name != null) from = name.getEndOffset() - owner.getStartOffset();
    }
    int offset = owner.getStartOffset() + super.getText().indexOf('{', from);
    return new TextRange(offset, offset + 1);
  }

  @Override
  public boolean isPhysical() {
    return myNode.findCompilationUnit().isPresent();
  }

  @Override
  public String toString() {
    return "PsiJavaToken:" + getText();
  }
}
