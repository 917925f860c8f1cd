// Stands in for the IDE host: builds a form, a row per labeled component.
package com.intellij.util.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public final class FormBuilder {
  private final JPanel myPanel = new JPanel(new GridBagLayout());
  private int myRow;

  public static @NotNull FormBuilder createFormBuilder() {
    return new FormBuilder();
  }

  public @NotNull FormBuilder addLabeledComponent(@NotNull String label, @NotNull JComponent component) {
    JLabel labelComponent = new JLabel(label);
    labelComponent.setLabelFor(component);
    Insets insets = new Insets(myRow == 0 ? 0 : 4, 0, 0, 8);
    myPanel.add(labelComponent, new GridBagConstraints(0, myRow, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
    insets = new Insets(insets.top, 0, 0, 0);
    myPanel.add(component, new GridBagConstraints(1, myRow++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    return this;
  }

  public @NotNull JPanel getPanel() {
    return myPanel;
  }
}
