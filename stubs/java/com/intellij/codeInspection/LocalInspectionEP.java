// Stands in for the IDE host: a local inspection registered in plugin.xml.
package com.intellij.codeInspection;

import com.intellij.openapi.extensions.ExtensionBean;

public class LocalInspectionEP extends ExtensionBean {
  public String implementationClass;
  public String shortName;
  public String displayName;
  public String key;
  public String bundle;
  public String groupName;
  public String groupKey;
  public String language;
  public String level;
  public boolean enabledByDefault;

  public LocalInspectionTool instantiateTool() {
    return instantiate(implementationClass);
  }

  /** The short name, or the class name without "Inspection" as the host derives it. */
  public String getShortName() {
    if (shortName != null) return shortName;
    String simple = implementationClass.substring(implementationClass.lastIndexOf('.') + 1);
    return simple.endsWith("Inspection") ? simple.substring(0, simple.length() - "Inspection".length()) : simple;
  }
}
