package com.intellij.jpa.jpb.model.model;

import com.intellij.jpa.jpb.model.util.annotation.JoinColumn;
import com.intellij.jpa.jpb.model.util.annotation.JoinTable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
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
  private List<JoinColumn> myJoinColumns = List.of();
  private JoinTable myJoinTable = JoinTable.NULL_ANNOTATION;
  private boolean myId;
  private boolean myEmbedded;
  private boolean myPersistent;
  private boolean myOwner;
  private boolean myMapsId;
  private String myMapsIdValue;

  public void copyFrom(@NotNull EntityAttribute attribute) {
    myName = attribute.getName();
    myType = attribute.getType();
    myCollectionType = attribute.getCollectionType();
    myCardinality = attribute.getCardinality();
    myColumn = attribute.getColumn();
    myJoinColumns = new ArrayList<>(attribute.getJoinColumns());
    myJoinTable = attribute.getJoinTable();
    myId = attribute.isId();
    myEmbedded = attribute.isEmbedded();
    myPersistent = attribute.isPersistent();
    myOwner = attribute.isOwner();
    myMapsId = attribute.isMapsId();
    myMapsIdValue = attribute.getMapsIdValue();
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
    myPersistent = persistent;
  }

  /** Copies an attribute as another view of the same member: its name and all its mapping values. */
  public void copyFromWithMemberReference(@NotNull EntityAttribute attribute) {
    copyFrom(attribute);
  }

  public void setColumn(@Nullable String column) {
    myColumn = column;
  }

  @Override
  public boolean isOwner() {
    return myOwner;
  }

  @Override
  public boolean isMapsId() {
    return myMapsId;
  }

  @Override
  public @Nullable String getMapsIdValue() {
    return myMapsIdValue;
  }
}
