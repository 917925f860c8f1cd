/*
 * Holds every attribute value in its own field. copyFrom fills them from any EntityAttribute, and
 * the few setters then change them, so callers can adjust a copy without touching the source. It
 * keeps a reference to the source only to answer getAnnotationUnknownParams; all other getters
 * return the copied values. Before copyFrom or setType runs, getType returns null and the field
 * defaults apply.
 */
package com.intellij.jpa.jpb.model.model;

import com.intellij.jpa.jpb.model.util.annotation.JoinColumn;
import com.intellij.jpa.jpb.model.util.annotation.JoinTable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;

/**
 * An attribute held apart from any source: its values are copied from another attribute and changed here.
 */
public class EntityAttributeModel implements EntityAttribute {
  private String myName;
  private Datatype myType;
  private Datatypes.CollectionDatatype myCollectionType;
  private Cardinality myCardinality;
  private String myColumn;
  /**
   * These defaults hold for a model that is never filled: no join columns and the shared empty
   * join table.
   */
  private List<JoinColumn> myJoinColumns = List.of();
  private JoinTable myJoinTable = JoinTable.NULL_ANNOTATION;
  private boolean myId;
  private boolean myEmbedded;
  private boolean myPersistent;
  private boolean myElementCollection;
  private boolean myOwner;
  private AssociationType myAssociationType;
  private String myColumnPhysical;
  private boolean myMandatory;
  private boolean myUnique;
  /**
   * Insertable and updatable start true, matching JPA's defaults; the other values start false,
   * null or 0.
   */
  private boolean myInsertable = true;
  private boolean myUpdatable = true;
  private String myLength;
  private String myColumnDefinition;
  private int myPrecision;
  private int myScale;
  private String myReferencedColumnName;
  private boolean myMapsId;
  private String myMapsIdValue;
  private String myDefaultValue;

  public void copyFrom(@NotNull EntityAttribute attribute) {
    myName = attribute.getName();
    myType = attribute.getType();
    myCollectionType = attribute.getCollectionType();
    myCardinality = attribute.getCardinality();
    myColumn = attribute.getColumn();
    // The join columns are copied into a new mutable list, so changes here leave the source's list
    // alone. The join table and type objects are shared as they are.
    myJoinColumns = new ArrayList<>(attribute.getJoinColumns());
    myJoinTable = attribute.getJoinTable();
    myId = attribute.isId();
    myEmbedded = attribute.isEmbedded();
    myPersistent = attribute.isPersistent();
    myElementCollection = attribute.isElementCollection();
    myOwner = attribute.isOwner();
    myAssociationType = attribute.getAssociationType();
    myColumnPhysical = attribute.getColumnPhysical();
    myMandatory = attribute.isMandatory();
    myUnique = attribute.isUnique();
    myInsertable = attribute.isInsertable();
    myUpdatable = attribute.isUpdatable();
    myLength = attribute.getLength();
    myColumnDefinition = attribute.getColumnDefinition();
    myPrecision = attribute.getPrecision();
    myScale = attribute.getScale();
    myReferencedColumnName = attribute.getReferencedColumnName();
    myMapsId = attribute.isMapsId();
    myMapsIdValue = attribute.getMapsIdValue();
    myDefaultValue = attribute.getDefaultValue();
    // The writer-side values are copied in the same pass; their fields are declared further down.
    myComment = attribute.getComment();
    myCreateField = attribute.isCreateField();
    myTodoComment = attribute.isTodoComment();
    myReadOnly = attribute.isReadOnly();
    myUnknownType = attribute.isUnknownType();
    myEnum = attribute.isEnum();
    myCollectionTypeFqn = attribute.getCollectionTypeFqn();
    // A new LinkedHashMap keeps the source's order of annotations and lets this copy be edited on
    // its own.
    myUnknownAnnotations = new LinkedHashMap<>(attribute.getUnknownAnnotations());
    // Kept only so that getAnnotationUnknownParams can ask the source, since this copy does not
    // hold those parameters.
    mySource = attribute;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public @NotNull Datatype getType() {
    return myType;
  }

  @Override
  public @Nullable Datatypes.CollectionDatatype getCollectionType() {
    return myCollectionType;
  }

  @Override
  public @Nullable Cardinality getCardinality() {
    return myCardinality;
  }

  @Override
  public @Nullable String getColumn() {
    return myColumn;
  }

  @Override
  public @NotNull List<JoinColumn> getJoinColumns() {
    return myJoinColumns;
  }

  @Override
  public @NotNull JoinTable getJoinTable() {
    return myJoinTable;
  }

  @Override
  public boolean isId() {
    return myId;
  }

  @Override
  public boolean isEmbedded() {
    return myEmbedded;
  }

  @Override
  public boolean isPersistent() {
    return myPersistent;
  }

  public void setPersistent(boolean persistent) {
    // Only the flag changes; the column and other mapping values copied earlier stay as they were.
    myPersistent = persistent;
  }

  /** Copies an attribute as another view of the same member: its name and all its mapping values. */
  public void copyFromWithMemberReference(@NotNull EntityAttribute attribute) {
    // Does the same as copyFrom and takes no other step.
    copyFrom(attribute);
  }

  public void setName(String name) {
    myName = name;
  }

  public void setType(@NotNull Datatype type) {
    // Replaces the copied type only; the collection type and cardinality are not changed to match.
    myType = type;
  }

  public void setCollectionType(@Nullable Datatypes.CollectionDatatype collectionType) {
    myCollectionType = collectionType;
  }

  public void setColumn(@Nullable String column) {
    myColumn = column;
  }

  @Override
  public boolean isElementCollection() {
    return myElementCollection;
  }

  @Override
  public boolean isOwner() {
    return myOwner;
  }

  @Override
  public @Nullable AssociationType getAssociationType() {
    return myAssociationType;
  }

  @Override
  public @Nullable String getColumnPhysical() {
    return myColumnPhysical;
  }

  @Override
  public boolean isMandatory() {
    return myMandatory;
  }

  @Override
  public boolean isUnique() {
    return myUnique;
  }

  @Override
  public boolean isInsertable() {
    return myInsertable;
  }

  @Override
  public boolean isUpdatable() {
    return myUpdatable;
  }

  @Override
  public @Nullable String getLength() {
    return myLength;
  }

  @Override
  public @Nullable String getColumnDefinition() {
    return myColumnDefinition;
  }

  @Override
  public int getPrecision() {
    return myPrecision;
  }

  @Override
  public int getScale() {
    return myScale;
  }

  @Override
  public @Nullable String getReferencedColumnName() {
    return myReferencedColumnName;
  }

  @Override
  public boolean isMapsId() {
    return myMapsId;
  }

  @Override
  public @Nullable String getMapsIdValue() {
    return myMapsIdValue;
  }

  @Override
  public @Nullable String getDefaultValue() {
    return myDefaultValue;
  }

  /**
   * Entity's getIdAttributeOrNull and getCompKeyIdAttrs pick attributes by this flag, so setting
   * it changes which attributes they return for an entity that lists this model.
   */
  public void setId(boolean id) {
    myId = id;
  }

  // what the entity writers write for it

  private String myComment, myCollectionTypeFqn;
  /**
   * An attribute gets a field by default; the to-do, read-only, unknown-type and enum flags start
   * false.
   */
  private boolean myCreateField = true, myTodoComment, myReadOnly, myUnknownType, myEnum;
  private Map<String, String> myUnknownAnnotations = new LinkedHashMap<>();
  private EntityAttribute mySource;

  @Override
  public @Nullable String getComment() {
    return myComment;
  }

  @Override
  public boolean isCreateField() {
    return myCreateField;
  }

  public void setCreateField(boolean createField) {
    // Entity.getAttributesWithField keeps only the attributes whose flag is true.
    myCreateField = createField;
  }

  @Override
  public boolean isTodoComment() {
    return myTodoComment;
  }

  @Override
  public boolean isReadOnly() {
    return myReadOnly;
  }

  @Override
  public boolean isUnknownType() {
    return myUnknownType;
  }

  @Override
  public boolean isEnum() {
    return myEnum;
  }

  @Override
  public @Nullable String getCollectionTypeFqn() {
    return myCollectionTypeFqn;
  }

  @Override
  public @NotNull Map<String, String> getUnknownAnnotations() {
    // The live map is returned, so a caller's change to it changes this copy.
    return myUnknownAnnotations;
  }

  /** Those of the attribute it was copied from: the model does not change them. */
  @Override
  public @NotNull Map<String, String> getAnnotationUnknownParams(@NotNull String annotationName) {
    // Returns an empty immutable map where copyFrom never ran.
    return mySource == null ? Map.of() : mySource.getAnnotationUnknownParams(annotationName);
  }

  public void setLength(@Nullable String length) {
    // Only the length changes; precision, scale and column definition keep their copied values.
    myLength = length;
  }
}
