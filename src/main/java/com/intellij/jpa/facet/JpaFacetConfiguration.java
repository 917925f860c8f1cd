package com.intellij.jpa.facet;

import com.intellij.facet.FacetConfiguration;
import com.intellij.util.descriptors.ConfigFileInfoSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The settings of a JPA facet: the default provider and the descriptor files.
 */
public final class JpaFacetConfiguration implements FacetConfiguration {
  private final ConfigFileInfoSet myDescriptors = new ConfigFileInfoSet();
  private String myDefaultProviderName;

  public @Nullable String getDefaultJPAProviderName() {
    return myDefaultProviderName;
  }

  public void setDefaultJPAProviderName(@Nullable String providerName) {
    myDefaultProviderName = providerName;
  }

  public @NotNull ConfigFileInfoSet getDescriptorsConfiguration() {
    return myDescriptors;
  }
}
