// Stands in for the IDE host: the category of settings.
package com.intellij.openapi.components;

public enum SettingsCategory {
  TOOLS, OTHER
}
