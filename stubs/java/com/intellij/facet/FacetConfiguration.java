// Stands in for the IDE host: the settings of a facet.
package com.intellij.facet;

public interface FacetConfiguration {
}
