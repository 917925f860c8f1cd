package com.intellij.jpa.jpb.model.model;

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
  private final List<EntityAttribute> myAttributes = new ArrayList<>();

  public void copyFrom(@NotNull Entity entity) {
    myClassName = entity.getClassName();
    myFqn = entity.getFqn();
    myPersistentEntity = entity.isPersistentEntity();
    myEmbeddable = entity.isEmbeddable();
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
  public List<EntityAttribute> getAttributes() {
    return myAttributes;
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
