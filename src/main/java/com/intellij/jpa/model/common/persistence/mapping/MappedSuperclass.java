/*
 * Joins EntityBase with the platform PersistentSuperclass, adding no members, and shows the
 * mapped-superclass icon.
 */
package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.ide.presentation.Presentation;
import com.intellij.persistence.model.PersistentSuperclass;

@Presentation(icon = "icons.JavaUltimateIcons.Javaee.PersistenceMappedSuperclass")
public interface MappedSuperclass extends EntityBase, PersistentSuperclass {
}
