package com.intellij.persistence.model;

/**
 * An attribute that refers to other persistent objects.
 */
public interface PersistentRelationshipAttribute extends PersistentAttribute {
}
