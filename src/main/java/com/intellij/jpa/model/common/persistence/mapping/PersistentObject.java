package com.intellij.jpa.model.common.persistence.mapping;

/**
 * A class that JPA maps: an entity, mapped superclass or embeddable.
 */
public interface PersistentObject extends com.intellij.persistence.model.PersistentObject {
}
