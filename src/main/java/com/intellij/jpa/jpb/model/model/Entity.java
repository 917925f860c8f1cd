package com.intellij.jpa.jpb.model.model;

import java.util.List;

/**
 * A class of the entity model, which is also the type of the attributes that refer to it.
 */
public interface Entity extends Datatype {
  String getClassName();

  boolean isPersistentEntity();

  boolean isEmbeddable();

  boolean isMappedSuperclass();

  /** The attributes it declares. */
  List<EntityAttribute> getAttributes();
}
