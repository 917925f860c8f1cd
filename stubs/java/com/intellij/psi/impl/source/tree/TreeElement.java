// Stands in for the IDE host: the one node class of the syntax tree, a leaf or a composite.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class TreeElement extends UserDataHolderBase implements ASTNode {
  private final IElementType myType;
  private final CharSequence myBuffer;
  private final int myStart;
  private final int myEnd;
  private final boolean myLeaf;
  private final String myErrorDescription;
  private final Function<ASTNode, PsiElement> myPsiFactory;
  private TreeElement myParent;
  private final List<TreeElement> myChildren = new ArrayList<>();
  private int myIndex;
  private PsiElement myPsi;

  public TreeElement(IElementType type, CharSequence buffer, int start, int end, boolean leaf,
                     String errorDescription, Function<ASTNode, PsiElement> psiFactory) {
    myType = type;
    myBuffer = buffer;
    myStart = start;
    myEnd = end;
    myLeaf = leaf;
    myErrorDescription = errorDescription;
    myPsiFactory = psiFactory;
  }

  public void addChild(TreeElement child) {
    child.myParent = this;
    child.myIndex = myChildren.size();
    myChildren.add(child);
  }

  public boolean isLeaf() {
    return myLeaf;
  }

  public String getErrorDescription() {
    return myErrorDescription;
  }

  @Override
  public @NotNull IElementType getElementType() {
    return myType;
  }

  @Override
  public @NotNull String getText() {
    return myBuffer.subSequence(myStart, myEnd).toString();
  }

  /**
   * Here the offset is fixed when the node is built; IntelliJ works it out from the node's place
   * in the tree, so it follows edits.
   */
  @Override
  public int getStartOffset() {
    return myStart;
  }

  @Override
  public int getTextLength() {
    return myEnd - myStart;
  }

  @Override
  public @NotNull TextRange getTextRange() {
    return new TextRange(myStart, myEnd);
  }

  @Override
  public ASTNode getTreeParent() {
    return myParent;
  }

  @Override
  public ASTNode getFirstChildNode() {
    return myChildren.isEmpty() ? null : myChildren.get(0);
  }

  @Override
  public ASTNode getLastChildNode() {
    return myChildren.isEmpty() ? null : myChildren.get(myChildren.size() - 1);
  }

  @Override
  public ASTNode getTreeNext() {
    return myParent == null || myIndex + 1 >= myParent.myChildren.size() ? null : myParent.myChildren.get(myIndex + 1);
  }

  @Override
  public ASTNode getTreePrev() {
    return myParent == null || myIndex == 0 ? null : myParent.myChildren.get(myIndex - 1);
  }

  @Override
  public ASTNode @NotNull [] getChildren(TokenSet filter) {
    return myChildren.stream().filter(c -> filter == null || filter.contains(c.myType)).toArray(ASTNode[]::new);
  }

  @Override
  public ASTNode findChildByType(@NotNull IElementType type) {
    for (TreeElement child : myChildren) {
      if (child.myType == type) return child;
    }
    return null;
  }

  @Override
  public synchronized PsiElement getPsi() {
    if (myPsi == null) myPsi = myPsiFactory.apply(this);
    return myPsi;
  }

  public void setPsi(PsiElement psi) {
    myPsi = psi;
  }

  @Override
  public <T extends PsiElement> T getPsi(@NotNull Class<T> clazz) {
    return clazz.cast(getPsi());
  }

  @Override
  public String toString() {
    return myType + getTextRange().toString();
  }
}
