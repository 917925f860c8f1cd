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

  /** Whether an association maps itself: its relationship annotation has no mappedBy. */
  boolean isOwner();

  /** Whether a @MapsId makes this association hold the entity's id. */
  boolean isMapsId();

  /** The @MapsId value: the attribute of the composite id it maps; empty or null for the whole id. */
  @Nullable String getMapsIdValue();

  /** The column without the quotes that escape it in SQL: `order`, "order" and [order] give order. */
  default @Nullable String getClearDbColumn() {
    String column = getColumn();
    return column == null || column.length() < 2 || "`\"[".indexOf(column.charAt(0)) < 0 ? column : column.substring(1, column.length() - 1);
  }

  enum MappingType {
    ASSOCIATION, DATATYPE, ELEMENT_COLLECTION, EMBEDDED, ENUM
  }
}
