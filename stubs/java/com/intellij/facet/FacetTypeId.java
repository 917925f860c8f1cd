// Stands in for the IDE host: the id of a facet type.
package com.intellij.facet;

public final class FacetTypeId<F> {
  private final String myDebugName;

  public FacetTypeId(String debugName) {
    myDebugName = debugName;
  }

  @Override
  public String toString() {
    return myDebugName;
  }
}
