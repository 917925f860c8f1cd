// Stands in for the IDE host: whether settings follow the user across machines.
package com.intellij.openapi.components;

public enum RoamingType {
  DEFAULT, DISABLED
}
