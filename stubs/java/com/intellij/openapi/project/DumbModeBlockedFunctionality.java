// Stands in for the IDE host: features that wait for indexes.
package com.intellij.openapi.project;

public enum DumbModeBlockedFunctionality {
  Jpa
}
