/*
 * Adds no members to AttributeWithColumn and shows the id icon.
 */
package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.ide.presentation.Presentation;

@Presentation(icon = "icons.JavaUltimateIcons.Javaee.PersistenceId")
public interface Id extends AttributeWithColumn {
}
