package com.intellij.persistence.facet;

import com.intellij.persistence.model.PersistencePackage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A persistence facet whose settings can be changed, as opposed to one implied by the module's libraries.
 */
public interface ModifiablePersistenceFacet extends PersistenceFacet {
  void setDataSourceId(@NotNull PersistencePackage unit, @Nullable String dataSourceId);
}
