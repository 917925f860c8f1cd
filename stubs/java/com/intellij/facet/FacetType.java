// Stands in for the IDE host: a kind of facet, registered in plugin.xml.
package com.intellij.facet;

import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FacetType<F extends Facet<C>, C extends FacetConfiguration> {
  private final FacetTypeId<F> myId;
  private final String myStringId;
  private final String myPresentableName;

  protected FacetType(@NotNull FacetTypeId<F> id, @NotNull String stringId, @NotNull String presentableName) {
    myId = id;
    myStringId = stringId;
    myPresentableName = presentableName;
  }

  public final @NotNull FacetTypeId<F> getId() {
    return myId;
  }

  public final @NotNull String getStringId() {
    return myStringId;
  }

  public @NotNull String getPresentableName() {
    return myPresentableName;
  }

  public abstract C createDefaultConfiguration();

  public abstract F createFacet(@NotNull Module module, String name, @NotNull C configuration, @Nullable Facet<?> underlyingFacet);
}
