package com.intellij.jpa.providers;

import com.intellij.java.library.JavaLibraryUtil;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.JpaLibraryCoordinates;
import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Hibernate as the JPA provider of a module.
 */
public final class HibernateProvider {
  public static final String NAME = "Hibernate";

  private HibernateProvider() {
  }

  /** The class of the Hibernate provider registered in plugin.xml when the module has a Hibernate library; else null. */
  public static @Nullable String getProvider(@NotNull Module module) {
    for (JpaImplementationProvider provider : JpaImplementationProvider.EP_NAME.getExtensionList()) {
      if (!NAME.equals(provider.getProviderName())) continue;
      for (JpaLibraryCoordinates coordinates : provider.getAutoDetectionCoordinates()) {
        if (JavaLibraryUtil.hasLibraryJar(module, coordinates.externalSystemName())) return provider.getProviderClassName(module);
      }
    }
    return null;
  }
}
