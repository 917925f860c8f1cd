package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;

/**
 * The table an entity maps to, as its @Table names it.
 */
public interface Table {
  @NotNull GenericValue<String> getTableName();

  @NotNull GenericValue<String> getSchema();
}
