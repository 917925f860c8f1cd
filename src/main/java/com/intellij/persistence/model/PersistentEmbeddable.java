package com.intellij.persistence.model;

/**
 * A class whose attributes are stored as part of the objects that embed it.
 */
public interface PersistentEmbeddable extends PersistentObject {
}
