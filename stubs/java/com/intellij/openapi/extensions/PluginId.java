// Stands in for the IDE host: the id of a plug-in.
package com.intellij.openapi.extensions;

import org.jetbrains.annotations.NotNull;

public final class PluginId {
  private final String myIdString;

  private PluginId(@NotNull String idString) {
    myIdString = idString;
  }

  public static @NotNull PluginId getId(@NotNull String idString) {
    return new PluginId(idString);
  }

  public @NotNull String getIdString() {
    return myIdString;
  }
}
