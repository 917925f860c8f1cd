// Stands in for the IDE host: an annotation.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiAnnotation extends PsiAnnotationMemberValue {
  PsiAnnotation[] EMPTY_ARRAY = new PsiAnnotation[0];

  @Nullable String getQualifiedName();

  /** Sets an attribute ("value" when the name is null) to a value made by the element factory, or removes it for null; returns the value as it stands in the annotation. */
  default <T extends PsiAnnotationMemberValue> T setDeclaredAttributeValue(@Nullable String attributeName, @Nullable T value) {
    throw new com.intellij.util.IncorrectOperationException("Cannot set " + attributeName + " of " + this);
  }

  /** The value written for an attribute ("value" when the name is null), or null where it is not written. */
  @Nullable PsiAnnotationMemberValue findDeclaredAttributeValue(@Nullable String attributeName);

  default @Nullable PsiAnnotationMemberValue findAttributeValue(@Nullable String attributeName) {
    return findDeclaredAttributeValue(attributeName);
  }

  @NotNull PsiAnnotationParameterList getParameterList();
}
