// Stands in for the IDE host: a node of the Kotlin syntax tree over its text, a token or a composite of nodes; edits change the tree in place, and the file's text is that of its tokens.
package org.jetbrains.kotlin.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.asJava.elements.KtLightElement;
import org.jetbrains.kotlin.idea.KotlinLanguage;

import java.util.ArrayList;
import java.util.List;

public abstract class KtNode extends UserDataHolderBase implements PsiElement, ASTNode {
  KtNode myParent;
  final List<KtNode> myKids = new ArrayList<>();
  /** The project of a node that is no file's: kept when it is made or taken out. */
  Project myProject;
  private boolean myRemoved;

  abstract void collectText(StringBuilder text);

  abstract KtNode copyNode();

  void append(KtNode node) {
    node.myParent = this;
    myKids.add(node);
  }

  void insert(int index, KtNode node) {
    node.myParent = this;
    myKids.add(index, node);
  }

  /** The nodes of a kind among the children. */
  <T> List<T> kids(Class<T> kind) {
    List<T> result = new ArrayList<>();
    for (KtNode kid : myKids) {
      if (kind.isInstance(kid)) result.add(kind.cast(kid));
    }
    return result;
  }

  <T> @Nullable T kid(Class<T> kind) {
    for (KtNode kid : myKids) {
      if (kind.isInstance(kid)) return kind.cast(kid);
    }
    return null;
  }

  @Nullable KtLeafElement token(IElementType type) {
    for (KtNode kid : myKids) {
      if (kid instanceof KtLeafElement leaf && leaf.getElementType() == type) return leaf;
    }
    return null;
  }

  @Override
  public @NotNull String getText() {
    StringBuilder text = new StringBuilder();
    collectText(text);
    return text.toString();
  }

  @Override
  public int getTextLength() {
    return getText().length();
  }

  @Override
  public int getStartOffset() {
    if (myParent == null) return 0;
    int offset = myParent.getStartOffset();
    for (KtNode sibling : myParent.myKids) {
      if (sibling == this) break;
      offset += sibling.getTextLength();
    }
    return offset;
  }

  @Override
  public @NotNull TextRange getTextRange() {
    int start = getStartOffset();
    return new TextRange(start, start + getTextLength());
  }

  @Override
  public @NotNull Project getProject() {
    KtNode root = this;
    while (root.myParent != null) root = root.myParent;
    return root.myProject;
  }

  @Override
  public @NotNull Language getLanguage() {
    return KotlinLanguage.INSTANCE;
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return myKids.stream().filter(k -> k instanceof KtElement).toArray(PsiElement[]::new);
  }

  @Override
  public @Nullable PsiElement getParent() {
    return myParent;
  }

  @Override
  public @Nullable KtNode getFirstChild() {
    return myKids.isEmpty() ? null : myKids.get(0);
  }

  @Override
  public @Nullable KtNode getLastChild() {
    return myKids.isEmpty() ? null : myKids.get(myKids.size() - 1);
  }

  private @Nullable KtNode sibling(int step) {
    if (myParent == null) return null;
    int index = myParent.myKids.indexOf(this) + step;
    return index < 0 || index >= myParent.myKids.size() ? null : myParent.myKids.get(index);
  }

  @Override
  public @Nullable KtNode getNextSibling() {
    return sibling(1);
  }

  @Override
  public @Nullable KtNode getPrevSibling() {
    return sibling(-1);
  }

  @Override
  public PsiFile getContainingFile() {
    KtNode node = this;
    while (node != null && !(node instanceof KtFile)) node = node.myParent;
    return (KtFile)node;
  }

  @Override
  public @NotNull ASTNode getNode() {
    return this;
  }

  @Override
  public boolean isValid() {
    for (KtNode node = this; node != null; node = node.myParent) {
      if (node.myRemoved) return false;
    }
    return true;
  }

  @Override
  public boolean isPhysical() {
    PsiFile file = getContainingFile();
    return file != null && file.getVirtualFile() != null;
  }

  /** A copy of the node and of the nodes in it, in no file. */
  public @NotNull PsiElement copy() {
    KtNode copy = copyNode();
    copy.myProject = getProject();
    for (KtNode kid : myKids) copy.append((KtNode)kid.copy());
    return copy;
  }

  private int indexOfChild(@NotNull PsiElement anchor) {
    PsiElement child = anchor instanceof KtLightElement<?, ?> light && light.getKotlinOrigin() != null ? light.getKotlinOrigin() : anchor;
    int index = myKids.indexOf(child);
    if (index < 0) throw new IncorrectOperationException(anchor + " is not a child of " + this);
    return index;
  }

  /** Puts a copy of the element among the children at the index, with white space where it would stick to its neighbours; returns the copy. */
  KtNode addAt(int index, @NotNull PsiElement element) {
    KtNode copy = (KtNode)((KtNode)element).copy();
    insert(index, copy);
    separate(index + 1);
    separate(index);
    changed();
    return copy;
  }

  /**
   * Puts white space between the children at index - 1 and index where, as the formatter would, the code needs it: a line
   * break between declarations, a space where names, literals or annotations would run together or around "=".
   */
  void separate(int index) {
    if (index <= 0 || index >= myKids.size()) return;
    KtNode before = myKids.get(index - 1), after = myKids.get(index);
    String left = before.getText(), right = after.getText();
    if (before instanceof KtWhiteSpace || after instanceof KtWhiteSpace || left.isEmpty() || right.isEmpty()) return;
    char last = left.charAt(left.length() - 1), first = right.charAt(0);
    boolean declarations = before instanceof KtDeclaration && after instanceof KtDeclaration && !(this instanceof KtParameterList);
    if (declarations || (Character.isJavaIdentifierPart(last) || ")]}\"'".indexOf(last) >= 0) && (Character.isJavaIdentifierPart(first) || first == '@') ||
        before.getElementType() == org.jetbrains.kotlin.lexer.KtTokens.EQ || after.getElementType() == org.jetbrains.kotlin.lexer.KtTokens.EQ) {
      insert(index, KtParsing.leaf(org.jetbrains.kotlin.lexer.KtTokens.WHITE_SPACE, declarations ? "\n" : " "));
    }
  }

  @Override
  public @NotNull PsiElement add(@NotNull PsiElement element) {
    return addAt(myKids.size(), element);
  }

  @Override
  public @NotNull PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    return addAt(anchor == null ? myKids.size() : indexOfChild(anchor), element);
  }

  @Override
  public @NotNull PsiElement addAfter(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    return addAt(anchor == null ? 0 : indexOfChild(anchor) + 1, element);
  }

  @Override
  public void delete() {
    if (myParent == null) return;
    myParent.changed();
    myProject = getProject();
    myParent.myKids.remove(this);
    myParent = null;
    myRemoved = true;
  }

  @Override
  public @NotNull PsiElement replace(@NotNull PsiElement newElement) {
    KtNode parent = myParent;
    if (parent == null) throw new IncorrectOperationException("Cannot replace " + this + ": it is in no tree");
    int index = parent.myKids.indexOf(this);
    delete();
    return parent.addAt(index, newElement);
  }

  /** Tells the file that its text changed. */
  void changed() {
    if (getContainingFile() instanceof KtFile file && file.getVirtualFile() != null) {
      KtFiles.getInstance(file.getProject()).markModified(file);
      PsiModificationTracker.getInstance(file.getProject()).incModificationCount();
    }
  }

  @Override
  public @Nullable ASTNode getTreeParent() {
    return myParent;
  }

  @Override
  public @Nullable ASTNode getFirstChildNode() {
    return getFirstChild();
  }

  @Override
  public @Nullable ASTNode getLastChildNode() {
    return getLastChild();
  }

  @Override
  public @Nullable ASTNode getTreeNext() {
    return getNextSibling();
  }

  @Override
  public @Nullable ASTNode getTreePrev() {
    return getPrevSibling();
  }

  @Override
  public ASTNode @NotNull [] getChildren(@Nullable TokenSet filter) {
    return myKids.stream().filter(k -> filter == null || filter.contains(k.getElementType())).toArray(ASTNode[]::new);
  }

  @Override
  public @Nullable ASTNode findChildByType(@NotNull IElementType type) {
    for (KtNode kid : myKids) {
      if (kid.getElementType() == type) return kid;
    }
    return null;
  }

  @Override
  public PsiElement getPsi() {
    return this;
  }

  @Override
  public <T extends PsiElement> T getPsi(@NotNull Class<T> clazz) {
    return clazz.cast(this);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + getElementType() + ")";
  }
}
