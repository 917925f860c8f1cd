// Stands in for the IDE host: a presentation provider of the logical structure, registered in plugin.xml for a model class.
package com.intellij.ide.structureView.logical.model;

import com.intellij.openapi.extensions.ExtensionBean;

public class LogicalModelPresentationProviderBean extends ExtensionBean {
  public String forClass;
  public String implementationClass;
}
