// Stands in for the IDE host: a Kotlin declaration; one of no particular class (an initializer block, a secondary constructor, a type alias) holds its nodes as they are written.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.lexer.KtTokens;
import org.jetbrains.kotlin.name.FqName;

public class KtDeclarationImpl extends KtElementImpl implements KtDeclaration {
  KtDeclarationImpl() {
  }

  KtDeclarationImpl(IElementType type) {
    super(type);
  }

  @Override
  public @Nullable KtModifierList getModifierList() {
    return kid(KtModifierList.class);
  }

  public @Nullable PsiElement getNameIdentifier() {
    return token(KtTokens.IDENTIFIER);
  }

  public @Nullable String getName() {
    PsiElement name = getNameIdentifier();
    return name == null ? null : KtParsing.unquote(name.getText());
  }

  /** The name in its package or class; null for one in a function or unnamed. */
  public @Nullable FqName getFqName() {
    String name = getName();
    if (name == null) return null;
    PsiElement parent = getParent() instanceof KtClassBody body ? body.getParent() : getParent();
    if (parent instanceof KtFile file) return file.getPackageFqName().child(org.jetbrains.kotlin.name.Name.identifier(name));
    if (parent instanceof KtClassOrObject owner && owner.getFqName() != null) return owner.getFqName().child(org.jetbrains.kotlin.name.Name.identifier(name));
    return null;
  }

  /** The type written after the colon (that of a function's result, not of its receiver). */
  @Nullable KtTypeReference typeAfterColon() {
    KtNode next = token(KtTokens.COLON);
    while (next != null && !(next instanceof KtElement)) next = next.getNextSibling();
    return next instanceof KtTypeReference type ? type : null;
  }

  @Override
  public int getTextOffset() {
    PsiElement name = getNameIdentifier();
    return name != null ? name.getTextRange().getStartOffset() : super.getTextOffset();
  }
}
