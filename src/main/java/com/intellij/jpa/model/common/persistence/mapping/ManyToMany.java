/*
 * Joins AttributeBase with the platform PersistentRelationshipAttribute, adding no members, and
 * shows the relationship icon.
 */
package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.ide.presentation.Presentation;
import com.intellij.persistence.model.PersistentRelationshipAttribute;

@Presentation(icon = "icons.JavaUltimateIcons.Javaee.PersistenceRelationship")
public interface ManyToMany extends AttributeBase, PersistentRelationshipAttribute {
}
