package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistentAttribute;

/**
 * A mapped attribute of an entity, mapped superclass or embeddable.
 */
public interface AttributeBase extends PersistentAttribute {
}
