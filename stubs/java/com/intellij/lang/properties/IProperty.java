// Stands in for the IDE host: one property of a properties file.
package com.intellij.lang.properties;

import org.jetbrains.annotations.Nullable;

public interface IProperty {
  @Nullable String getKey();

  /** The value; null for a line with a key and no separator. */
  @Nullable String getValue();
}
