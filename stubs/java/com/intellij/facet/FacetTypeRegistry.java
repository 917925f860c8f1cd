// Stands in for the IDE host: the facet types that plugin.xml registers.
package com.intellij.facet;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacetTypeRegistry {
  private static final ExtensionPointName<FacetType<?, ?>> EP = ExtensionPointName.create("com.intellij.facetType");
  private static final FacetTypeRegistry ourInstance = new FacetTypeRegistry();

  public static @NotNull FacetTypeRegistry getInstance() {
    return ourInstance;
  }

  public @Nullable FacetType<?, ?> findFacetType(@NotNull String id) {
    for (FacetType<?, ?> type : EP.getExtensionList()) {
      if (type.getStringId().equals(id)) return type;
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public <F extends Facet<C>, C extends FacetConfiguration> @Nullable FacetType<F, C> findFacetType(@NotNull FacetTypeId<F> id) {
    for (FacetType<?, ?> type : EP.getExtensionList()) {
      if (type.getId() == id) return (FacetType<F, C>)type;
    }
    return null;
  }
}
