package com.intellij.jpa.jpb.model.model;

import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * A class of the entity model, which is also the type of the attributes that refer to it.
 */
public interface Entity extends Datatype {
  /** What kind of class a new class of the model is made as. */
  enum EntityType { PERSISTENT, EMBEDDABLE }

  String getClassName();

  boolean isPersistentEntity();

  boolean isEmbeddable();

  boolean isMappedSuperclass();

  /** The attributes it declares. */
  List<EntityAttribute> getAttributes();

  /** Its attributes and those it inherits from the persistent classes it extends, the inherited first. */
  default List<EntityAttribute> getAllAttributes() {
    return getAttributes();
  }

  /** Its (first) id attribute, or null. */
  default @Nullable EntityAttribute getIdAttributeOrNull() {
    return getAllAttributes().stream().filter(EntityAttribute::isId).findFirst().orElse(null);
  }

  /** The attributes of a composite key: its id attributes when there are several, else those of an embedded id's class. */
  default List<EntityAttribute> getCompKeyIdAttrs() {
    List<EntityAttribute> ids = getAllAttributes().stream().filter(EntityAttribute::isId).toList();
    if (ids.size() > 1) return ids;
    return ids.size() == 1 && ids.get(0).isEmbedded() && ids.get(0).getType() instanceof Entity key ? key.getAttributes() : List.of();
  }

  @org.jetbrains.annotations.Nullable com.intellij.openapi.module.Module getModule();

  /** The table its @Table names; null where it leaves it to the default. */
  @org.jetbrains.annotations.Nullable String getTable();

  /** Whether a mapping file (orm.xml) maps it, so its mapping is not written in annotations. */
  boolean isRegisterInMetaData();

  default @org.jetbrains.annotations.Nullable EntityAttribute getAttribute(String name) {
    return getAttributes().stream().filter(attribute -> attribute.getName().equals(name)).findFirst().orElse(null);
  }
}
