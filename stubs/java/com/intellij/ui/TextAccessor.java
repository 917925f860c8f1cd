// Stands in for the IDE host: a component whose value is a text.
package com.intellij.ui;

public interface TextAccessor {
  void setText(String text);

  String getText();
}
