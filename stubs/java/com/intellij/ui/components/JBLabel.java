// Stands in for the IDE host: a label.
package com.intellij.ui.components;

import org.jetbrains.annotations.NotNull;

import javax.swing.JLabel;

public class JBLabel extends JLabel {
  public JBLabel() {
  }

  public JBLabel(@NotNull String text) {
    super(text);
  }
}
