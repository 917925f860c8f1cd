package com.intellij.persistence.model;

import com.intellij.javaee.model.CommonModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;

/**
 * A persistence unit.
 */
public interface PersistencePackage extends CommonModelElement {
  @NotNull GenericValue<String> getName();

  /** Whether the unit manages a class: listed in it, or found by scanning unless the unit excludes unlisted classes. */
  boolean includesClass(@NotNull PsiClass psiClass);
}
