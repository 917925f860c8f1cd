package com.intellij.persistence.model;

/**
 * An attribute that is not persisted.
 */
public interface PersistentTransientAttribute extends PersistentAttribute {
}
