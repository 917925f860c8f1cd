// Stands in for the IDE host: a label made of styled text fragments.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JLabel;

public class SimpleColoredComponent extends JLabel {
  public void clear() {
    setText("");
    setIcon(null);
  }

  public void append(@NotNull String fragment) {
    append(fragment, SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }

  public void append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes) {
    setText(getText() + fragment);
  }
}
