// Stands in for the IDE host: a live template being edited.
package com.intellij.codeInsight.template.impl;

public class TemplateState {
  public void gotoEnd(boolean brokenOff) {
  }
}
