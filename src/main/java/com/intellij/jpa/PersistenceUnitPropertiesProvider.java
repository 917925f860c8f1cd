package com.intellij.jpa;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.Properties;

/**
 * Finds the settings of a module's implicit persistence unit: property profiles, each by the place it was read from,
 * with keys in JPA notation.
 */
public interface PersistenceUnitPropertiesProvider {
  ExtensionPointName<PersistenceUnitPropertiesProvider> EP_NAME = ExtensionPointName.create("com.intellij.jpa.persistenceUnitPropertiesProvider");

  @NotNull Map<String, Properties> getPropertyProfiles(@NotNull Module module);
}
