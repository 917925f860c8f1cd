/*
 * Joins AttributeBase with the platform PersistentTransientAttribute, adding no members, and shows
 * the attribute icon.
 */
package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.ide.presentation.Presentation;
import com.intellij.persistence.model.PersistentTransientAttribute;

@Presentation(icon = "icons.JavaUltimateIcons.Javaee.PersistenceAttribute")
public interface Transient extends AttributeBase, PersistentTransientAttribute {
}
