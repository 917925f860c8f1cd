package com.intellij.jpa.model.common.persistence.mapping;

import org.jetbrains.annotations.NotNull;

/**
 * An attribute stored in a column of its own: an id, basic or version attribute.
 */
public interface AttributeWithColumn extends AttributeBase {
  @NotNull Column getColumn();
}
