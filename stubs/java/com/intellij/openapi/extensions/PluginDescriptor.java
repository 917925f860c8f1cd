// Stands in for the IDE host: a loaded plug-in.
package com.intellij.openapi.extensions;

import org.jetbrains.annotations.NotNull;

public interface PluginDescriptor {
  @NotNull ClassLoader getPluginClassLoader();
}
