package com.intellij.persistence.facet;

import com.intellij.openapi.module.Module;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.util.descriptors.ConfigFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.List;

/**
 * A module's persistence configuration: its units, from the descriptors, and the mappings of its annotated classes.
 */
public interface PersistenceFacet {
  @NotNull Module getModule();

  @NotNull List<ConfigFile> getDescriptors();

  @NotNull List<? extends PersistencePackage> getPersistenceUnits();

  @NotNull PersistenceMappings getAnnotationEntityMappings();

  /**
   * A unit's mappings, merged from the annotated classes it manages, the default mapping files and the ones it lists;
   * null for a unit of another facet.
   */
  PersistenceMappings getEntityMappings(@NotNull PersistencePackage unit);

  /** The mapping files that apply to a unit without being listed: META-INF/orm.xml. */
  @NotNull List<? extends PersistenceMappings> getDefaultEntityMappings(@NotNull PersistencePackage unit);

  @NotNull Icon getIcon();

  @NotNull ModelValidator getModelValidator(@Nullable PersistencePackage unit);

  /** The id of the data source assigned to a unit, if any. */
  @Nullable String getDataSourceId(@Nullable PersistencePackage unit);
}
