package com.intellij.jpa.jpb.model.model;

import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * An entity held apart from any source: its values and attributes are copied from another entity and changed here.
 */
public class EntityModel implements Entity {
  private String myClassName;
  private String myFqn;
  private boolean myPersistentEntity;
  private boolean myEmbeddable;
  private Module myModule;
  private String myTable;
  private boolean myRegisterInMetaData;
  private boolean myMappedSuperclass;
  private final List<EntityAttribute> myAttributes = new ArrayList<>();

  public void copyFrom(@NotNull Entity entity) {
    myClassName = entity.getClassName();
    myFqn = entity.getFqn();
    myPersistentEntity = entity.isPersistentEntity();
    myEmbeddable = entity.isEmbeddable();
    myModule = entity.getModule();
    myTable = entity.getTable();
    myRegisterInMetaData = entity.isRegisterInMetaData();
    myMappedSuperclass = entity.isMappedSuperclass();
    myAttributes.clear();
    for (EntityAttribute attribute : entity.getAttributes()) {
      EntityAttributeModel model = new EntityAttributeModel();
      model.copyFrom(attribute);
      myAttributes.add(model);
    }
  }

  @Override
  public String getClassName() {
    return myClassName;
  }

  @Override
  public String getFqn() {
    return myFqn;
  }

  @Override
  public boolean isPersistentEntity() {
    return myPersistentEntity;
  }

  @Override
  public boolean isEmbeddable() {
    return myEmbeddable;
  }

  @Override
  public boolean isMappedSuperclass() {
    return myMappedSuperclass;
  }

  @Override
  public List<EntityAttribute> getAttributes() {
    return myAttributes;
  }

  @Override
  public @Nullable Module getModule() {
    return myModule;
  }

  @Override
  public @Nullable String getTable() {
    return myTable;
  }

  @Override
  public boolean isRegisterInMetaData() {
    return myRegisterInMetaData;
  }

  public void setClassName(String className) {
    myClassName = className;
  }

  public void setFqn(String fqn) {
    myFqn = fqn;
  }

  public void setPersistentEntity(boolean persistentEntity) {
    myPersistentEntity = persistentEntity;
  }

  private String myIdClassFqn;

  /** The class of its composite key (@IdClass); null for a key of one attribute. */
  public @Nullable String getIdClassFqn() {
    return myIdClassFqn;
  }

  public void setIdClassFqn(@Nullable String idClassFqn) {
    myIdClassFqn = idClassFqn;
  }

  /** Its id attributes, in their order. */
  public @NotNull List<EntityAttribute> getIdAttributes() {
    return myAttributes.stream().filter(EntityAttribute::isId).toList();
  }
}
