package com.intellij.persistence.model;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A kind of attribute mapping, with the positions and targets it accepts.
 */
public interface PersistentAttributeType {
  /** Where a mapped value stands: the attribute itself, or the value or key of a collection. */
  enum AttributeComponent { SINGLE, COLLECTION_VALUE, COLLECTION_VALUE_KEY }

  /** What a mapped value is; ANY where it cannot be told. */
  enum ComponentType { ANY, BASIC, EMBEDDABLE, ENTITY }

  @NotNull @Nls String getTypeName();

  boolean accepts(AttributeComponent component, ComponentType targetType);

  boolean isIdAttribute();

  boolean isVersionAttribute();

  @Nullable RelationshipType getRelationshipType();
}
