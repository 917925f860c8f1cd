// Stands in for the IDE host: a tool window registered in plugin.xml.
package com.intellij.openapi.wm;

import com.intellij.openapi.extensions.ExtensionBean;

public class ToolWindowEP extends ExtensionBean {
  public String id;
  public String factoryClass;
  public String librarySearchClass;
  public String anchor;
  public String icon;
}
