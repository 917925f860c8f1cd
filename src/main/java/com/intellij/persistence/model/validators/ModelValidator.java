package com.intellij.persistence.model.validators;

import com.intellij.persistence.model.PersistentObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks names given to new model elements.
 */
public interface ModelValidator {
  /** Why a new attribute of the object may not have this name; null when it may. */
  @Nullable String validateAttributeName(@NotNull PersistentObject object, @NotNull String name);
}
