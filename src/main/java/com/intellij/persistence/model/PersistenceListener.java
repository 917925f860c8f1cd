package com.intellij.persistence.model;

/**
 * A listener of a mapped class's lifecycle.
 */
public interface PersistenceListener {
}
