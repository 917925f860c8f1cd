package com.intellij.jpa.jpb.model.model;

import com.intellij.jpa.jpb.model.util.annotation.JoinColumn;
import com.intellij.jpa.jpb.model.util.annotation.JoinTable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * An attribute of an entity model class.
 */
public interface EntityAttribute {
  String getName();

  /** The attribute's type; for a collection of values, the type of its elements. */
  @NotNull Datatype getType();

  /** The kind of collection of a to-many association or an element collection. */
  @Nullable Datatypes.CollectionDatatype getCollectionType();

  /** The cardinality of an association, null for any other attribute. */
  @Nullable Cardinality getCardinality();

  /** The column of a basic attribute, null for associations, embedded and transient attributes. */
  @Nullable String getColumn();

  @NotNull List<JoinColumn> getJoinColumns();

  @NotNull JoinTable getJoinTable();

  boolean isId();

  boolean isEmbedded();

  boolean isPersistent();

  enum Cardinality {
    MANY_TO_ONE, ONE_TO_ONE, ONE_TO_MANY, MANY_TO_MANY;

    public boolean isMany() {
      return this == ONE_TO_MANY || this == MANY_TO_MANY;
    }
  }
}
