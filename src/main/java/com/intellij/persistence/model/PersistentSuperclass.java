package com.intellij.persistence.model;

/**
 * A class whose mapping its subclasses inherit, without being persistent itself.
 */
public interface PersistentSuperclass extends PersistentObject {
}
