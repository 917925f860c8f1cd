/*
 * Gives the classes that one set of mappings declares, split by kind into entities, mapped
 * superclasses and embeddables, plus the listeners those classes name. Every getter returns a
 * non-null list, which may be empty.
 */
package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentSuperclass;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface PersistenceMappingsModelHelper {
  @NotNull List<? extends PersistentEntity> getPersistentEntities();

  @NotNull List<? extends PersistentSuperclass> getPersistentSuperclasses();

  @NotNull List<? extends PersistentEmbeddable> getPersistentEmbeddables();

  /** The listeners that the mapped classes name, each listener class once. */
  @NotNull List<? extends PersistenceListener> getPersistentListeners();
}
