// Stands in for the IDE host: a value cached with what it depends on.
package com.intellij.psi.util;

public interface CachedValue<T> {
  T getValue();
}
