/*
 * Exposes an attribute's mapping type; whether the attribute is an id is read from that type
 * unless an implementation overrides it.
 */
package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistentAttributeType;
import org.jetbrains.annotations.NotNull;

public interface PersistentAttributeModelHelper {
  @NotNull PersistentAttributeType getAttributeType();

  default boolean isIdAttribute() {
    return getAttributeType().isIdAttribute();
  }
}
