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

  default boolean isTransient() {
    return !isPersistent();
  }

  boolean isElementCollection();

  /** Whether its type is a class of the model that it is associated with. */
  default boolean isClass() {
    return getCardinality() != null;
  }

  /** The owning side of an association, which maps it (no mappedBy). */
  boolean isOwner();

  @Nullable AssociationType getAssociationType();

  /** The column name its @Column (or @JoinColumn) writes; null where it leaves it to the default. */
  @Nullable String getColumnPhysical();

  /** Not nullable (or not optional). */
  boolean isMandatory();

  boolean isUnique();

  boolean isInsertable();

  boolean isUpdatable();

  String getLength();

  @Nullable String getColumnDefinition();

  /** The precision of a decimal column; 0 where it is not given. */
  int getPrecision();

  int getScale();

  @Nullable String getReferencedColumnName();

  boolean isMapsId();

  /** The id attribute that @MapsId names; null or empty for the whole id. */
  @Nullable String getMapsIdValue();

  /** The SQL default value of its column (Hibernate's @ColumnDefault). */
  @Nullable String getDefaultValue();

  enum Cardinality {
    MANY_TO_ONE, ONE_TO_ONE, ONE_TO_MANY, MANY_TO_MANY;

    public boolean isMany() {
      return this == ONE_TO_MANY || this == MANY_TO_MANY;
    }
  }

  /** The column without the quotes that escape it in SQL: `order`, "order" and [order] give order. */
  default @Nullable String getClearDbColumn() {
    String column = getColumn();
    return column == null || column.length() < 2 || "`\"[".indexOf(column.charAt(0)) < 0 ? column : column.substring(1, column.length() - 1);
  }

  enum MappingType {
    ASSOCIATION, DATATYPE, ELEMENT_COLLECTION, EMBEDDED, ENUM
  }

  // what the entity writers write for it

  /** The column comment (Hibernate's @Comment). */
  @Nullable String getComment();

  /** Whether it is (or gets) a field; an attribute without one has a getter only. */
  boolean isCreateField();

  /** Whether it cannot be written as code, so that a to-do comment stands for it. */
  boolean isTodoComment();

  /** Whether it has no public setter. */
  boolean isReadOnly();

  /** Whether its type is not known, so that its declaration is left as written. */
  boolean isUnknownType();

  /** Whether it holds the id of an enum constant, which its getter maps back (Enum.fromId). */
  boolean isEnum();

  /** The qualified name of its collection type, for one that is not among {@link Datatypes.CollectionDatatype}. */
  @Nullable String getCollectionTypeFqn();

  /** The annotations written on it that the model does not know, as Kotlin source text by qualified name. */
  @NotNull java.util.Map<String, String> getUnknownAnnotations();

  /** The parameters of one of its annotations (by simple name) that the model does not know, as Kotlin source text by name. */
  @NotNull java.util.Map<String, String> getAnnotationUnknownParams(@NotNull String annotationName);
  /** The element the attribute is read from; null for one that only the model has. */
  default @Nullable com.intellij.psi.PsiElement getPsiElement() {
    return null;
  }
}
