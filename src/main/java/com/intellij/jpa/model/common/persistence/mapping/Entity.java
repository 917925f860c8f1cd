/*
 * Combines EntityBase with the platform PersistentEntity and adds the mapped table and the named
 * entity graphs, neither of which may be null.
 */
package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.ide.presentation.Presentation;
import com.intellij.persistence.model.PersistentEntity;
import org.jetbrains.annotations.NotNull;

import java.util.List;

@Presentation(icon = "icons.JavaUltimateIcons.Javaee.PersistenceEntity")
public interface Entity extends EntityBase, PersistentEntity {
  @NotNull Table getTable();

  @NotNull List<? extends NamedEntityGraph> getNamedEntityGraphs();
}
