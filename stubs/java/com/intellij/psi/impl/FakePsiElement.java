// Stands in for the IDE host: a PSI element that stands in no file, such as a database object.
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.pom.Navigatable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FakePsiElement extends UserDataHolderBase implements PsiElement {
  @Override
  public @NotNull Language getLanguage() {
    return Language.ANY;
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public PsiElement getFirstChild() {
    return null;
  }

  @Override
  public PsiElement getLastChild() {
    return null;
  }

  @Override
  public PsiElement getNextSibling() {
    return null;
  }

  @Override
  public PsiElement getPrevSibling() {
    return null;
  }

  @Override
  public PsiFile getContainingFile() {
    return null;
  }

  @Override
  public TextRange getTextRange() {
    return null;
  }

  @Override
  public ASTNode getNode() {
    return null;
  }

  @Override
  public boolean isPhysical() {
    return false;
  }

  /** The project of the element it hangs from. */
  @Override
  public @NotNull Project getProject() {
    return getParent().getProject();
  }

  /** A fake element has no name unless it gives one. */
  public @Nullable String getName() {
    return null;
  }

  public @Nullable String getPresentableText() {
    return getName();
  }

  @Override
  public String getText() {
    return getName();
  }

  /** Goes to the element it hangs from. */
  public void navigate(boolean requestFocus) {
    if (getParent() instanceof Navigatable navigatable) navigatable.navigate(requestFocus);
  }
}
