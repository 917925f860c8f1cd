package com.intellij.persistence.model.manipulators;

import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

public interface PersistenceUnitManipulator extends PersistenceManipulator<PersistencePackage> {
  /** Lists a class in the unit unless the unit lists it already. */
  void ensureClassIncluded(@NotNull PsiClass psiClass);
}
