/*
 * Joins the local PersistentObject with the platform PersistentEmbeddable, adding no members, and
 * shows the embeddable icon.
 */
package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.ide.presentation.Presentation;
import com.intellij.persistence.model.PersistentEmbeddable;

@Presentation(icon = "icons.JavaUltimateIcons.Javaee.PersistenceEmbeddable")
public interface Embeddable extends PersistentObject, PersistentEmbeddable {
}
