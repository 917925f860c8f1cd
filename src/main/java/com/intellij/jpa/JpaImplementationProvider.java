package com.intellij.jpa;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.util.xmlb.annotations.Attribute;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.Collection;

/**
 * A JPA provider, registered in plugin.xml: its name, its PersistenceProvider class, and the libraries that bring it
 * (";"-separated "groupId:artifactId").
 */
public final class JpaImplementationProvider {
  public static final ExtensionPointName<JpaImplementationProvider> EP_NAME = ExtensionPointName.create("com.intellij.jpa.implementationProvider");

  @Attribute("name")
  public String name;

  @Attribute("providerClass")
  public String providerClass;

  @Attribute("libraries")
  public String libraries;

  public @NotNull String getProviderName() {
    return name;
  }

  public @NotNull String getProviderClassName() {
    return providerClass;
  }

  /** The provider class a module uses: the registered one, whatever the module. */
  public @NotNull String getProviderClassName(@NotNull Module module) {
    return getProviderClassName();
  }

  public @NotNull Collection<JpaLibraryCoordinates> getAutoDetectionCoordinates() {
    return Arrays.stream(libraries.split(";")).map(c -> c.trim().split(":")).map(c -> new JpaLibraryCoordinates(c[0], c[1])).toList();
  }
}
