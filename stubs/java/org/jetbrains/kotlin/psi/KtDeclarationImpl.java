// Stands in for the IDE host: a Kotlin declaration: its modifier list, its name, its annotations.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.lexer.KtModifierKeywordToken;
import org.jetbrains.kotlin.lexer.KtTokens;
import org.jetbrains.kotlin.name.FqName;

import java.util.List;
import java.util.Set;

public class KtDeclarationImpl extends KtElementImpl implements KtNamedDeclaration, KtTypeParameterListOwner {
  private static final Set<String> VISIBILITY = Set.of("public", "private", "protected", "internal");
  private static final Set<String> MODALITY = Set.of("final", "open", "abstract", "sealed");

  @Override
  public @Nullable KtModifierList getModifierList() {
    return child(KtModifierList.class);
  }

  @Override
  public @NotNull List<KtAnnotationEntry> getAnnotationEntries() {
    KtModifierList list = getModifierList();
    return list == null ? List.of() : list.getAnnotationEntries();
  }

  @Override
  public boolean hasModifier(@NotNull KtModifierKeywordToken modifier) {
    KtModifierList list = getModifierList();
    return list != null && list.hasModifier(modifier);
  }

  /** The first child that begins the declaration proper, after its doc comment. */
  KtTreeNode start() {
    for (KtTreeNode kid : kids) if (!(kid instanceof PsiComment) && !(kid instanceof PsiWhiteSpace)) return kid;
    return null;
  }

  KtModifierList createModifierList(KtTreeNode content) {
    KtModifierList list = new KtModifierList();
    list.project = project;
    list.append(content);
    KtTreeNode start = start();
    KtModifierList added = (KtModifierList)addBefore(list, start);
    addAfter(new LeafPsiElement.WhiteSpace(" "), added);
    return added;
  }

  @Override
  public void addModifier(@NotNull KtModifierKeywordToken modifier) {
    String text = modifier.getValue();
    for (Set<String> kind : List.of(VISIBILITY, MODALITY)) {
      if (kind.contains(text)) kind.stream().filter(m -> !m.equals(text)).forEach(m -> removeModifier((KtModifierKeywordToken)KtTokens.BY_TEXT.get(m)));
    }
    if (hasModifier(modifier)) return;
    LeafPsiElement keyword = new LeafPsiElement(modifier, text);
    KtModifierList list = getModifierList();
    if (list == null) {
      createModifierList(keyword);
      return;
    }
    List<KtModifierKeywordToken> order = List.of(KtTokens.MODIFIER_KEYWORDS_ARRAY);
    KtTreeNode before = null;
    for (KtTreeNode kid : list.kids) {
      if (kid.getElementType() instanceof KtModifierKeywordToken other && order.indexOf(other) > order.indexOf(modifier)) {
        before = kid;
        break;
      }
    }
    if (before != null) {
      list.addBefore(new LeafPsiElement.WhiteSpace(" "), list.addBefore(keyword, before));
    }
    else {
      list.addAfter(keyword, list.addAfter(new LeafPsiElement.WhiteSpace(" "), list.getLastChild()));
    }
  }

  @Override
  public void removeModifier(@NotNull KtModifierKeywordToken modifier) {
    KtModifierList list = getModifierList();
    KtTreeNode keyword = list == null ? null : list.token(modifier.getValue());
    if (keyword == null) return;
    PsiElement next = keyword.getNextSibling();
    if (next instanceof PsiWhiteSpace) next.delete();
    keyword.delete();
    if (list.kids.stream().allMatch(k -> k instanceof PsiWhiteSpace)) {
      PsiElement after = list.getNextSibling();
      if (after instanceof PsiWhiteSpace) after.delete();
      list.delete();
    }
  }

  @Override
  public @NotNull KtAnnotationEntry addAnnotationEntry(@NotNull KtAnnotationEntry annotationEntry) {
    KtModifierList list = getModifierList();
    if (list == null) return createModifierList(((KtTreeNode)annotationEntry).copyNode()).getAnnotationEntries().get(0);
    KtAnnotationEntry added = (KtAnnotationEntry)list.addBefore(annotationEntry, list.getFirstChild());
    list.addAfter(new LeafPsiElement.WhiteSpace(" "), added);
    return added;
  }

  @Override
  public @Nullable PsiElement getNameIdentifier() {
    for (KtTreeNode kid : kids) if (kid.getElementType() == KtTokens.IDENTIFIER) return kid;
    return null;
  }

  @Override
  public @Nullable String getName() {
    PsiElement identifier = getNameIdentifier();
    return identifier == null ? null : KtPsiUtil.unquote(identifier.getText());
  }

  @Override
  public void setName(String name) {
    LeafPsiElement identifier = (LeafPsiElement)getNameIdentifier();
    if (identifier == null) throw new IllegalStateException("No name to set in " + getText());
    identifier.text = KtPsiUtil.quoteIfNeeded(name);
    changed();
  }

  /**
   * Only enclosing classes and objects and the file's package go into the name built here, so a
   * declaration local to a function body still gets a qualified name, for example a local function
   * inside a method of class C gets C.name; in the Kotlin PSI, getFqName gives null for local
   * declarations.
   */
  @Override
  public @Nullable FqName getFqName() {
    String name = getName();
    if (name == null) return null;
    KtClassOrObject owner = com.intellij.psi.util.PsiTreeUtil.getParentOfType(this, KtClassOrObject.class);
    if (owner != null) {
      FqName ownerName = owner.getFqName();
      return ownerName == null ? null : ownerName.child(name);
    }
    KtFile file = (KtFile)getContainingFile();
    return file == null ? new FqName(name) : file.getPackageFqName().child(name);
  }

  @Override
  public @NotNull List<KtTypeParameter> getTypeParameters() {
    KtTypeParameterList list = child(KtTypeParameterList.class);
    return list == null ? List.of() : list.getParameters();
  }

  /** The expression after the first child token with this text. */
  @Nullable KtExpression expressionAfter(String token) {
    boolean seen = false;
    for (KtTreeNode kid : kids) {
      if (kid instanceof LeafPsiElement leaf && leaf.getText().equals(token)) seen = true;
      else if (seen && kid instanceof KtExpression expression) return expression;
    }
    return null;
  }

  /** Sets, or with null removes, the part written after a token such as ": " or " = "; it goes after the anchor when new. */
  <T extends KtTreeNode> @Nullable T setPart(@Nullable KtTreeNode current, @Nullable T value, String token, PsiElement anchor) {
    if (current != null) {
      if (value != null) return (T)current.replace(value);
      PsiElement prev = current.getPrevSibling();
      if (prev instanceof PsiWhiteSpace) {
        PsiElement before = prev.getPrevSibling();
        prev.delete();
        prev = before;
      }
      if (prev instanceof LeafPsiElement leaf && leaf.getText().equals(token.trim())) {
        PsiElement before = prev.getPrevSibling();
        prev.delete();
        if (before instanceof PsiWhiteSpace) before.delete();
      }
      current.delete();
      return null;
    }
    if (value == null) return null;
    PsiElement at = anchor;
    if (token.startsWith(" ")) at = addAfter(new LeafPsiElement.WhiteSpace(" "), at);
    at = addAfter(new LeafPsiElement(KtTokens.BY_TEXT.get(token.trim()), token.trim()), at);
    at = addAfter(new LeafPsiElement.WhiteSpace(" "), at);
    return (T)addAfter(value, at);
  }
}
