// Stands in for the IDE host: an element of a Java EE model.
package com.intellij.javaee.model;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface CommonModelElement {
  boolean isValid();

  @Nullable PsiElement getIdentifyingPsiElement();
}
