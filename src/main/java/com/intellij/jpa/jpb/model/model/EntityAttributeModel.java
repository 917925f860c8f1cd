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

  public void setName(String name) {
    myName = name;
  }

  public void setType(@NotNull Datatype type) {
    myType = type;
  }

  public void setCollectionType(@Nullable Datatypes.CollectionDatatype collectionType) {
    myCollectionType = collectionType;
  }

  public void setColumn(@Nullable String column) {
    myColumn = column;
  }

  public void setId(boolean id) {
    myId = id;
  }
}
