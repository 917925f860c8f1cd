package com.intellij.jpa.jpb.model.model;

import java.util.List;

/**
 * A class of the entity model, which is also the type of the attributes that refer to it.
 */
public interface Entity extends Datatype {
  String getClassName();

  boolean isPersistentEntity();

  boolean isEmbeddable();

  /** The attributes it declares. */
  List<EntityAttribute> getAttributes();

  @org.jetbrains.annotations.Nullable com.intellij.openapi.module.Module getModule();

  /** The table its @Table names; null where it leaves it to the default. */
  @org.jetbrains.annotations.Nullable String getTable();

  /** Whether a mapping file (orm.xml) maps it, so its mapping is not written in annotations. */
  boolean isRegisterInMetaData();

  default @org.jetbrains.annotations.Nullable EntityAttribute getAttribute(String name) {
    return getAttributes().stream().filter(attribute -> attribute.getName().equals(name)).findFirst().orElse(null);
  }
}
