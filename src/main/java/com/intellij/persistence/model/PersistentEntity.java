/*
 * Narrows a persistent object's model helper to the entity helper, which also reports how
 * inheritance maps to tables.
 */
package com.intellij.persistence.model;

import com.intellij.persistence.model.helpers.PersistentEntityModelHelper;
import org.jetbrains.annotations.NotNull;

/**
 * An entity.
 */
public interface PersistentEntity extends PersistentObject {
  @Override
  @NotNull PersistentEntityModelHelper getObjectModelHelper();
}
