// Stands in for the IDE host: an intention registered in plugin.xml, its class named by a child tag.
package com.intellij.codeInsight.intention;

import com.intellij.ide.plugins.PluginXml;
import com.intellij.openapi.extensions.ExtensionBean;
import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Element;

public class IntentionActionBean extends ExtensionBean {
  private IntentionAction myInstance;

  public synchronized @NotNull IntentionAction getInstance() {
    if (myInstance == null) {
      Element className = PluginXml.children(element, "className").get(0);
      myInstance = instantiate(className.getTextContent().trim());
    }
    return myInstance;
  }
}
