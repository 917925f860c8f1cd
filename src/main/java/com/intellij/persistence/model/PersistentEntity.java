package com.intellij.persistence.model;

/**
 * An entity.
 */
public interface PersistentEntity extends PersistentObject {
}
