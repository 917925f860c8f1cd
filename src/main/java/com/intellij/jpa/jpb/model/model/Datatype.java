package com.intellij.jpa.jpb.model.model;

/**
 * The type of an entity attribute: a basic type, a collection, a mapped class or any other class, by its qualified name.
 */
public interface Datatype {
  String getFqn();
}
