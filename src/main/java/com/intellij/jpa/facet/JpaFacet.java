/*
 * Answers persistence queries for a module from the facet's stored settings. Descriptor infos
 * become project config files, and data-source reads and writes go to the configuration, keyed by
 * the unit's name value.
 */
package com.intellij.jpa.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetTypeId;
import com.intellij.openapi.module.Module;
import com.intellij.persistence.facet.ModifiablePersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.util.descriptors.ConfigFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.List;

/**
 * A JPA facet that a module declares, with its own settings.
 */
public final class JpaFacet extends Facet<JpaFacetConfiguration> implements ModifiablePersistenceFacet, JpaModuleConfiguration {
  /**
   * Both JpaFacetType's constructor and its getInstance lookup use this constant.
   */
  public static final FacetTypeId<JpaFacet> ID = new FacetTypeId<>("jpa");

  public JpaFacet(@NotNull JpaFacetType facetType, @NotNull Module module, @NotNull String name,
                  @NotNull JpaFacetConfiguration configuration, @Nullable Facet<?> underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }

  @Override
  public @NotNull List<ConfigFile> getDescriptors() {
    // Each call builds a new ConfigFile for every stored descriptor info.
    return Arrays.stream(getConfiguration().getDescriptorsConfiguration().getConfigFileInfos())
      .map(info -> new ConfigFile(getModule().getProject(), info)).toList();
  }

  @Override
  public @Nullable String getDataSourceId(@Nullable PersistencePackage unit) {
    // A null unit gives null without reading the configuration. Otherwise the lookup keys on the
    // unit's name value, so units with equal names share one data source.
    return unit == null ? null : getConfiguration().getDataSourceId(unit.getName().getValue());
  }

  @Override
  public void setDataSourceId(@NotNull PersistencePackage unit, @Nullable String dataSourceId) {
    // A null id removes the unit's entry rather than storing null.
    getConfiguration().setDataSourceId(unit.getName().getValue(), dataSourceId);
  }

  @Override
  public @Nullable String getDefaultJPAProviderName() {
    return getConfiguration().getDefaultJPAProviderName();
  }
}
