// Stands in for the IDE host: the loaded plug-ins: one per descriptor read (the host's and this plug-in's), by its <id>.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;
import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Element;

public final class PluginManagerCore {
  private PluginManagerCore() {
  }

  public static IdeaPluginDescriptor @NotNull [] getPlugins() {
    return PluginXml.getInstance().getRoots().stream().map(PluginManagerCore::descriptor).toArray(IdeaPluginDescriptor[]::new);
  }

  private static IdeaPluginDescriptor descriptor(Element root) {
    PluginId id = PluginId.getId(PluginXml.children(root, "id").get(0).getTextContent().trim());
    return new IdeaPluginDescriptor() {
      @Override
      public @NotNull PluginId getPluginId() {
        return id;
      }

      @Override
      public @NotNull ClassLoader getPluginClassLoader() {
        return PluginManagerCore.class.getClassLoader();
      }
    };
  }
}
