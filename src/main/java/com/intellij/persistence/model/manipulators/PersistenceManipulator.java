package com.intellij.persistence.model.manipulators;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Changes a persistence model element: the create actions it offers make new elements in it.
 */
public interface PersistenceManipulator<T> {
  @NotNull T getManipulatedElement();

  /** A new list each time, which callers may reorder. */
  @NotNull List<PersistenceAction> getCreateActions();
}
