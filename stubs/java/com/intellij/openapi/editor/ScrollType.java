// Stands in for the IDE host: how an editor scrolls to its caret.
package com.intellij.openapi.editor;

public enum ScrollType {
  RELATIVE
}
