package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistenceListener;
import org.jetbrains.annotations.NotNull;

import java.util.List;

@FunctionalInterface
public interface PersistenceMappingsModelHelper {
  /** The listeners that the mapped classes name, each listener class once. */
  @NotNull List<? extends PersistenceListener> getPersistentListeners();
}
