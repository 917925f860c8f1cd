package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;

import java.util.List;

@FunctionalInterface
public interface PersistenceUnitModelHelper {
  /** The mapping files the unit lists, as mappings of that type; a file that is missing or of another kind has a null value. */
  <V extends PersistenceMappings> @NotNull List<? extends GenericValue<V>> getMappingFiles(Class<V> type);
}
