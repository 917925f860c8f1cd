package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.pom.PomTarget;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * A named entity graph of an entity: the attributes to fetch with it.
 */
public interface NamedEntityGraph {
  /** The graph's name: its "name", else the entity's name. */
  @NotNull String getName();

  /** Where the graph is declared, for navigation. */
  @NotNull PsiElement getNavigationElement();

  /** The graph as a target that references, find usages and rename work on. */
  @NotNull PomTarget getPomTarget();
}
