// Stands in for the IDE host: the base of the Java views of Kotlin elements: text, place and file are those of the Kotlin element.
package org.jetbrains.kotlin.asJava.elements;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.idea.KotlinLanguage;
import org.jetbrains.kotlin.psi.KtElement;

import java.util.Objects;
import java.util.function.Supplier;

public abstract class KtLightElementBase extends UserDataHolderBase implements PsiElement {
  private final PsiElement myParent;

  protected KtLightElementBase(@Nullable PsiElement parent) {
    myParent = parent;
  }

  public abstract @Nullable KtElement getKotlinOrigin();

  /** The light element kept on a Kotlin element under a key, made once. */
  @SuppressWarnings("unchecked")
  static <T> T cached(UserDataHolder holder, Key<T> key, Supplier<T> create) {
    T value = holder.getUserData(key);
    if (value == null) {
      value = create.get();
      holder.putUserData(key, value);
    }
    return value;
  }

  @Override
  public @NotNull Project getProject() {
    KtElement origin = getKotlinOrigin();
    return origin != null ? origin.getProject() : myParent.getProject();
  }

  @Override
  public @NotNull Language getLanguage() {
    return KotlinLanguage.INSTANCE;
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public @Nullable PsiElement getParent() {
    return myParent;
  }

  @Override
  public @Nullable PsiElement getFirstChild() {
    return null;
  }

  @Override
  public @Nullable PsiElement getLastChild() {
    return null;
  }

  @Override
  public @Nullable PsiElement getNextSibling() {
    return null;
  }

  @Override
  public @Nullable PsiElement getPrevSibling() {
    return null;
  }

  @Override
  public PsiFile getContainingFile() {
    KtElement origin = getKotlinOrigin();
    return origin != null ? origin.getContainingFile() : myParent.getContainingFile();
  }

  @Override
  public TextRange getTextRange() {
    KtElement origin = getKotlinOrigin();
    return origin != null ? origin.getTextRange() : myParent.getTextRange();
  }

  @Override
  public String getText() {
    KtElement origin = getKotlinOrigin();
    return origin != null ? origin.getText() : "";
  }

  @Override
  public @Nullable ASTNode getNode() {
    return null;
  }

  @Override
  public @NotNull PsiElement getNavigationElement() {
    KtElement origin = getKotlinOrigin();
    return origin != null ? origin : this;
  }

  @Override
  public boolean isValid() {
    KtElement origin = getKotlinOrigin();
    return origin != null ? origin.isValid() : myParent.isValid();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof KtLightElementBase other && other.getClass() == getClass() && other.getKotlinOrigin() != null &&
           Objects.equals(other.getKotlinOrigin(), getKotlinOrigin()) && Objects.equals(other.myParent, myParent);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(getKotlinOrigin());
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getText();
  }
}
