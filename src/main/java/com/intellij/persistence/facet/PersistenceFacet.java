package com.intellij.persistence.facet;

import com.intellij.openapi.module.Module;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.util.descriptors.ConfigFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * A module's persistence configuration: its units, from the descriptors, and the mappings of its annotated classes.
 */
public interface PersistenceFacet {
  @NotNull Module getModule();

  @NotNull List<ConfigFile> getDescriptors();

  @NotNull List<? extends PersistencePackage> getPersistenceUnits();

  @NotNull PersistenceMappings getAnnotationEntityMappings();

  @NotNull ModelValidator getModelValidator(@Nullable PersistencePackage unit);

  /** The id of the data source assigned to a unit, if any. */
  @Nullable String getDataSourceId(@Nullable PersistencePackage unit);
}
