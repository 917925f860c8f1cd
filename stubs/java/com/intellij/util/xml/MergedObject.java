// Stands in for the IDE host: a model element merged from several implementations.
package com.intellij.util.xml;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface MergedObject<V> {
  @NotNull List<V> getImplementations();
}
