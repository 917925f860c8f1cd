// Stands in for the IDE host: a loaded plug-in with its id.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.openapi.extensions.PluginId;
import org.jetbrains.annotations.NotNull;

public interface IdeaPluginDescriptor extends PluginDescriptor {
  @NotNull PluginId getPluginId();

  /** The stand-in host loads only enabled plug-ins. */
  default boolean isEnabled() {
    return true;
  }
}
