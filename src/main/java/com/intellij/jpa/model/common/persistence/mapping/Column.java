package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;

/**
 * The column an attribute maps to, as its @Column names it.
 */
public interface Column {
  @NotNull GenericValue<String> getName();

  /** The secondary table the column lies in, if it names one. */
  @NotNull GenericValue<String> getTable();
}
