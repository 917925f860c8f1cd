// Stands in for the IDE host: adds elements from elsewhere under an element of the logical structure, as a group; plugin.xml registers them.
package com.intellij.ide.structureView.logical;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface ExternalElementsProvider<P, C> {
  ExtensionPointName<ExternalElementsProvider<?, ?>> EP_NAME = ExtensionPointName.create("com.intellij.logicalStructureExternalElementsProvider");

  boolean isApplicable(@NotNull P parent);

  @NotNull List<C> getElements(@NotNull P parent);
}
