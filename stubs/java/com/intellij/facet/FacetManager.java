// Stands in for the IDE host: the facets of a module, held while the project is open.
package com.intellij.facet;

import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class FacetManager {
  private final Module myModule;
  private final List<Facet<?>> myFacets = new ArrayList<>();

  public FacetManager(Module module) {
    myModule = module;
  }

  public static @NotNull FacetManager getInstance(@NotNull Module module) {
    return module.getService(FacetManager.class);
  }

  public Facet<?> @NotNull [] getAllFacets() {
    return myFacets.toArray(new Facet<?>[0]);
  }

  @SuppressWarnings("unchecked")
  public <F extends Facet<?>> @NotNull List<F> getFacetsByType(@NotNull FacetTypeId<F> id) {
    return myFacets.stream().filter(f -> f.getTypeId() == id).map(f -> (F)f).toList();
  }

  public <F extends Facet<C>, C extends FacetConfiguration> @NotNull F createFacet(@NotNull FacetType<F, C> type, @NotNull String name,
                                                                                   @NotNull C configuration, @Nullable Facet<?> underlying) {
    return type.createFacet(myModule, name, configuration, underlying);
  }

  public @NotNull ModifiableFacetModel createModifiableModel() {
    return new ModifiableFacetModel(this);
  }

  void add(List<Facet<?>> facets) {
    myFacets.addAll(facets);
    FacetFinder.getInstance(myModule.getProject()).facetsChanged();
  }
}
