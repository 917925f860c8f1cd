package com.intellij.jpa.jpb.model.model;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

/**
 * The type of an attribute that is an enum class of the project or its libraries.
 */
public record SimpleEnumPsiType(@NotNull PsiClass psiClass) implements Datatype {
  @Override
  public String getFqn() {
    return psiClass.getQualifiedName();
  }
}
