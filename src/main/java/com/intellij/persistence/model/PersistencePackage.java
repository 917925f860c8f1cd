package com.intellij.persistence.model;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.persistence.model.helpers.PersistenceUnitModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;

/**
 * A persistence unit.
 */
public interface PersistencePackage extends CommonModelElement {
  @NotNull GenericValue<String> getName();

  @NotNull PersistenceUnitModelHelper getModelHelper();

  /** Whether the unit manages a class: listed in it, or found by scanning unless the unit excludes unlisted classes. */
  boolean includesClass(@NotNull PsiClass psiClass);
}
