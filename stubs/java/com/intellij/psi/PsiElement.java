// Stands in for the IDE host: an element of the program structure.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiElement extends UserDataHolder {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  @NotNull Project getProject();

  @NotNull Language getLanguage();

  default @NotNull PsiManager getManager() {
    return PsiManager.getInstance(getProject());
  }

  PsiElement @NotNull [] getChildren();

  PsiElement getParent();

  @Nullable PsiElement getFirstChild();

  @Nullable PsiElement getLastChild();

  PsiElement getNextSibling();

  PsiElement getPrevSibling();

  PsiFile getContainingFile();

  TextRange getTextRange();

  default int getTextOffset() {
    TextRange range = getTextRange();
    return range == null ? -1 : range.getStartOffset();
  }

  /** The offset of its text in its parent's text, -1 when either has no text range. */
  default int getStartOffsetInParent() {
    PsiElement parent = getParent();
    TextRange range = getTextRange(), parentRange = parent == null ? null : parent.getTextRange();
    return range == null || parentRange == null ? -1 : range.getStartOffset() - parentRange.getStartOffset();
  }

  default int getTextLength() {
    String text = getText();
    return text == null ? 0 : text.length();
  }

  String getText();

  @Nullable ASTNode getNode();

  default void accept(@NotNull PsiElementVisitor visitor) {
    // Only visitElement is called here unless an implementation overrides this; IntelliJ's Java
    // elements call their own visit method, such as visitClass.
    visitor.visitElement(this);
  }

  default void acceptChildren(@NotNull PsiElementVisitor visitor) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      child.accept(visitor);
    }
  }

  default @NotNull PsiElement replace(@NotNull PsiElement newElement) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("Cannot replace " + this);
  }

  default void delete() throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("Cannot delete " + this);
  }

  default boolean isValid() {
    // Always true unless overridden, while in IntelliJ an element stops being valid once it is
    // deleted or its file is reparsed.
    return true;
  }

  default boolean isPhysical() {
    return true;
  }

  default @NotNull GlobalSearchScope getResolveScope() {
    // The whole project with its libraries, while IntelliJ narrows this to what the element's
    // module can see.
    return GlobalSearchScope.allScope(getProject());
  }

  default @Nullable PsiReference getReference() {
    PsiReference[] references = getReferences();
    return references.length == 0 ? null : references[0];
  }

  default PsiReference @NotNull [] getReferences() {
    return PsiReference.EMPTY_ARRAY;
  }

  default @NotNull PsiElement getNavigationElement() {
    return this;
  }

  default @NotNull PsiElement add(@NotNull PsiElement element) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("Cannot add to " + this);
  }

  /** Adds the element before the anchor; with no anchor, at the end. */
  default @NotNull PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("Cannot add to " + this);
  }

  /** Adds the element after the anchor; with no anchor, at the start. */
  default @NotNull PsiElement addAfter(@NotNull PsiElement element, @Nullable PsiElement anchor) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("Cannot add to " + this);
  }
}
