// Stands in for the IDE host: a value of a model element.
package com.intellij.util.xml;

import org.jetbrains.annotations.Nullable;

public interface GenericValue<T> {
  @Nullable T getValue();

  default @Nullable String getStringValue() {
    T value = getValue();
    return value == null ? null : value.toString();
  }
}
