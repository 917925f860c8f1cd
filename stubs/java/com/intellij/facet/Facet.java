// Stands in for the IDE host: a facet of a module, with its settings.
package com.intellij.facet;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Facet<C extends FacetConfiguration> extends UserDataHolderBase {
  private final FacetType<?, ?> myFacetType;
  private final Module myModule;
  private final String myName;
  private final C myConfiguration;

  /**
   * The underlying facet is ignored in this stub, whereas the IDE's Facet keeps it and returns it
   * from getUnderlyingFacet.
   */
  public Facet(@NotNull FacetType<?, ?> facetType, @NotNull Module module, @NotNull String name, @NotNull C configuration,
               @Nullable Facet<?> underlyingFacet) {
    myFacetType = facetType;
    myModule = module;
    myName = name;
    myConfiguration = configuration;
  }

  public @NotNull FacetType<?, ?> getType() {
    return myFacetType;
  }

  public @NotNull FacetTypeId<?> getTypeId() {
    return myFacetType.getId();
  }

  public @NotNull Module getModule() {
    return myModule;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @NotNull C getConfiguration() {
    return myConfiguration;
  }

  public boolean isDisposed() {
    return myModule.isDisposed();
  }

  @Override
  public String toString() {
    return myName + " (" + myModule.getName() + ")";
  }
}
