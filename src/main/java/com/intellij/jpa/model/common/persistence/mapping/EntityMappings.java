package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The mapped classes of a module.
 */
public interface EntityMappings extends PersistenceMappings {
  /** The mapped class that a class is, if it is one. */
  @Nullable PersistentObject findPersistentObject(@NotNull PsiClass psiClass);
}
