// Stands in for the IDE host: a registry key declared in plugin.xml, with its default value.
package com.intellij.openapi.util.registry;

import com.intellij.openapi.extensions.ExtensionBean;

public class RegistryKeyBean extends ExtensionBean {
  public String key;
  public String defaultValue;
  public String description;
}
