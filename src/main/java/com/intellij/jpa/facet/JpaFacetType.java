/*
 * Registers the JPA facet kind with the platform. A new configuration starts empty, and each facet
 * is built around the configuration the framework passes in.
 */
package com.intellij.jpa.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeRegistry;
import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JpaFacetType extends FacetType<JpaFacet, JpaFacetConfiguration> {
  public JpaFacetType() {
    super(JpaFacet.ID, "jpa", JpaMessages.message("facet.type.jpa"));
  }

  public static @NotNull JpaFacetType getInstance() {
    // Looks the type up by JpaFacet.ID and casts it. This relies on this class being the one
    // registered under that id.
    return (JpaFacetType)FacetTypeRegistry.getInstance().findFacetType(JpaFacet.ID);
  }

  @Override
  public JpaFacetConfiguration createDefaultConfiguration() {
    return new JpaFacetConfiguration();
  }

  @Override
  public JpaFacet createFacet(@NotNull Module module, String name, @NotNull JpaFacetConfiguration configuration, @Nullable Facet<?> underlyingFacet) {
    return new JpaFacet(this, module, name, configuration, underlyingFacet);
  }
}
