// Stands in for the IDE host: a node of the Kotlin syntax tree kept as text: a leaf holds its text, a node's text is its children's; edits add copies.
package org.jetbrains.kotlin.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiModificationTracker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.idea.KotlinLanguage;

import java.util.ArrayList;
import java.util.List;

public abstract class KtTreeNode extends UserDataHolderBase implements PsiElement, ASTNode {
  KtTreeNode parent;
  final List<KtTreeNode> kids = new ArrayList<>();
  Project project;

  public abstract @NotNull IElementType getElementType();

  @Override
  public @NotNull Project getProject() {
    return project;
  }

  @Override
  public @NotNull Language getLanguage() {
    return KotlinLanguage.INSTANCE;
  }

  /** The children that are not tokens, white space or comments. */
  @Override
  public PsiElement @NotNull [] getChildren() {
    return kids.stream().filter(k -> !(k instanceof LeafPsiElement)).toArray(PsiElement[]::new);
  }

  public List<KtTreeNode> kids() {
    return kids;
  }

  @Override
  public PsiElement getParent() {
    return parent;
  }

  @Override
  public @Nullable PsiElement getFirstChild() {
    return kids.isEmpty() ? null : kids.get(0);
  }

  @Override
  public @Nullable PsiElement getLastChild() {
    return kids.isEmpty() ? null : kids.get(kids.size() - 1);
  }

  @Override
  public PsiElement getNextSibling() {
    int i = parent == null ? -1 : parent.kids.indexOf(this);
    return i < 0 || i + 1 >= parent.kids.size() ? null : parent.kids.get(i + 1);
  }

  @Override
  public PsiElement getPrevSibling() {
    int i = parent == null ? -1 : parent.kids.indexOf(this);
    return i <= 0 ? null : parent.kids.get(i - 1);
  }

  public KtTreeNode root() {
    KtTreeNode node = this;
    while (node.parent != null) node = node.parent;
    return node;
  }

  @Override
  public PsiFile getContainingFile() {
    return root() instanceof KtFile file ? file : null;
  }

  public @NotNull KtFile getContainingKtFile() {
    return (KtFile)getContainingFile();
  }

  @Override
  public boolean isPhysical() {
    return getContainingFile() != null && getContainingFile().getVirtualFile() != null;
  }

  @Override
  public int getStartOffset() {
    if (parent == null) return 0;
    int offset = parent.getStartOffset();
    for (KtTreeNode kid : parent.kids) {
      if (kid == this) break;
      offset += kid.getTextLength();
    }
    return offset;
  }

  @Override
  public TextRange getTextRange() {
    int start = getStartOffset();
    return new TextRange(start, start + getTextLength());
  }

  @Override
  public int getTextLength() {
    return getText().length();
  }

  @Override
  public @NotNull String getText() {
    StringBuilder text = new StringBuilder();
    for (KtTreeNode kid : kids) text.append(kid.getText());
    return text.toString();
  }

  @Override
  public String toString() {
    // This stub gives the element type followed by the whole text, unlike Kotlin's own PSI
    // elements, whose toString gives only the element type.
    return getElementType() + ":" + getText();
  }

  @Override
  public @Nullable ASTNode getNode() {
    return this;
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
  public @Nullable ASTNode getTreeParent() {
    return parent;
  }

  @Override
  public @Nullable ASTNode getFirstChildNode() {
    return (ASTNode)getFirstChild();
  }

  @Override
  public @Nullable ASTNode getLastChildNode() {
    return (ASTNode)getLastChild();
  }

  @Override
  public @Nullable ASTNode getTreeNext() {
    return (ASTNode)getNextSibling();
  }

  @Override
  public @Nullable ASTNode getTreePrev() {
    return (ASTNode)getPrevSibling();
  }

  @Override
  public ASTNode @NotNull [] getChildren(@Nullable TokenSet filter) {
    return kids.stream().filter(k -> filter == null || filter.contains(k.getElementType())).toArray(ASTNode[]::new);
  }

  @Override
  public @Nullable ASTNode findChildByType(@NotNull IElementType type) {
    return kids.stream().filter(k -> k.getElementType() == type).findFirst().orElse(null);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof KtVisitorVoid kt) accept(kt);
    else visitor.visitElement(this);
  }

  public void accept(@NotNull KtVisitorVoid visitor) {
    visitor.visitElement(this);
  }

  // the tree's structure, as the stand-in parser builds it and edits change it

  /** Appends a child as it is (no copy). */
  public <T extends KtTreeNode> T append(T kid) {
    kid.parent = this;
    kids.add(kid);
    return kid;
  }

  public <T> @Nullable T child(Class<T> type) {
    for (KtTreeNode kid : kids) if (type.isInstance(kid)) return type.cast(kid);
    return null;
  }

  public <T> @NotNull List<T> children(Class<T> type) {
    List<T> result = new ArrayList<>();
    for (KtTreeNode kid : kids) if (type.isInstance(kid)) result.add(type.cast(kid));
    return result;
  }

  /** The first token child with this text. */
  public @Nullable LeafPsiElement token(String text) {
    for (KtTreeNode kid : kids) if (kid instanceof LeafPsiElement leaf && leaf.getText().equals(text)) return leaf;
    return null;
  }

  /** A deep copy, without parent. */
  public KtTreeNode copyNode() {
    KtTreeNode copy = shallowCopy();
    copy.project = project;
    for (KtTreeNode kid : kids) copy.append(kid.copyNode());
    return copy;
  }

  protected KtTreeNode shallowCopy() {
    try {
      return getClass().getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  public @NotNull PsiElement copy() {
    return copyNode();
  }

  /** Records a change of the tree of a file: the file is to be saved, cached values computed from PSI are stale. */
  protected void changed() {
    if (project != null) PsiModificationTracker.getInstance(project).incModificationCount();
    if (root() instanceof KtFile file) file.markModified();
  }

  private KtTreeNode insert(int index, PsiElement element) {
    KtTreeNode copy = ((KtTreeNode)element).copyNode();
    copy.setProject(project);
    copy.parent = this;
    kids.add(index, copy);
    changed();
    return copy;
  }

  void setProject(Project project) {
    if (project == null) return;
    this.project = project;
    for (KtTreeNode kid : kids) kid.setProject(project);
  }

  @Override
  public @NotNull PsiElement add(@NotNull PsiElement element) {
    return insert(kids.size(), element);
  }

  @Override
  public @NotNull PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    return insert(anchor == null ? kids.size() : kids.indexOf(anchor), element);
  }

  @Override
  public @NotNull PsiElement addAfter(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    return insert(anchor == null ? 0 : kids.indexOf(anchor) + 1, element);
  }

  @Override
  public @NotNull PsiElement replace(@NotNull PsiElement newElement) {
    KtTreeNode parent = this.parent;
    int index = parent.kids.indexOf(this);
    parent.kids.remove(index);
    this.parent = null;
    return parent.insert(index, newElement);
  }

  @Override
  public void delete() {
    KtTreeNode parent = this.parent;
    if (parent == null) return;
    parent.kids.remove(this);
    this.parent = null;
    parent.changed();
  }
}
