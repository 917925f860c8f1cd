// Stands in for the IDE host: the settings of a facet, kept in the module file.
package com.intellij.facet;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Element;

public interface FacetConfiguration {
  void readExternal(@NotNull Element element);

  void writeExternal(@NotNull Element element);
}
