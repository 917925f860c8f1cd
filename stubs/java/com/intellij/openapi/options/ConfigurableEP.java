// Stands in for the IDE host: a settings page registered in plugin.xml (applicationConfigurable): its id and its class.
package com.intellij.openapi.options;

import com.intellij.openapi.extensions.ExtensionBean;

public class ConfigurableEP extends ExtensionBean {
  public String id;
  public String instance;

  public Configurable createConfigurable() {
    return instantiate(instance);
  }
}
