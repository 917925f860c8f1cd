package com.intellij.jpa.model.common.persistence.mapping;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * An entity or mapped superclass: a class whose lifecycle listeners it names.
 */
public interface EntityBase extends PersistentObject, EntityListenerMethodContainer {
  @NotNull List<? extends EntityListener> getEntityListeners();
}
