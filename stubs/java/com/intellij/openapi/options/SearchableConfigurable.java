// Stands in for the IDE host: a settings page found by its id.
package com.intellij.openapi.options;

import org.jetbrains.annotations.NotNull;

public interface SearchableConfigurable extends Configurable {
  @NotNull String getId();

  default String getHelpTopic() {
    return null;
  }
}
