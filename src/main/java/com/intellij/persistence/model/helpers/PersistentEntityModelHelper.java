package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistenceInheritanceType;
import com.intellij.persistence.model.PersistentObject;
import org.jetbrains.annotations.Nullable;

public interface PersistentEntityModelHelper extends PersistentObjectModelHelper {
  /** How the entity's hierarchy maps to tables, as the root of the hierarchy declares it; null where nothing says. */
  @Nullable PersistenceInheritanceType getInheritanceType(@Nullable PersistentObject context);
}
