package com.intellij.jpa.facet;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The JPA configuration a module has without a JPA facet, because its libraries bring JPA: its persistence.xml, if it
 * has one, and the provider its libraries bring.
 */
public final class JpaImplicitFacetImpl extends UserDataHolderBase implements JpaModuleConfiguration {
  private final Module myModule;
  private final List<ConfigFile> myDescriptors;
  private final String myProviderName;

  public JpaImplicitFacetImpl(@NotNull Module module, @Nullable ConfigFileInfo persistenceConfig, @Nullable String providerName) {
    myModule = module;
    myDescriptors = persistenceConfig == null ? List.of() : List.of(new ConfigFile(module.getProject(), persistenceConfig));
    myProviderName = providerName;
  }

  @Override
  public @NotNull Module getModule() {
    return myModule;
  }

  @Override
  public @NotNull List<ConfigFile> getDescriptors() {
    return myDescriptors;
  }

  @Override
  public @Nullable String getDefaultJPAProviderName() {
    return myProviderName;
  }

  /** An implied configuration has no settings: assigning a data source makes the facet explicit first. */
  @Override
  public @Nullable String getDataSourceId(@Nullable PersistencePackage unit) {
    return null;
  }

  @Override
  public String toString() {
    return "JPA (implicit, " + myModule.getName() + ")";
  }
}
