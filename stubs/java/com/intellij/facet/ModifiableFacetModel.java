// Stands in for the IDE host: facets being added to a module, kept on commit.
package com.intellij.facet;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ModifiableFacetModel {
  private final FacetManager myManager;
  private final List<Facet<?>> myAdded = new ArrayList<>();

  ModifiableFacetModel(FacetManager manager) {
    myManager = manager;
  }

  public void addFacet(@NotNull Facet<?> facet) {
    myAdded.add(facet);
  }

  public void commit() {
    myManager.add(myAdded);
    myAdded.clear();
  }
}
