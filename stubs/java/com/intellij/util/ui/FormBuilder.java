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

  /** The label above the component, which takes the height left. */
  public @NotNull FormBuilder addLabeledComponentFillVertically(@NotNull String label, @NotNull JComponent component) {
    JLabel labelComponent = new JLabel(label);
    labelComponent.setLabelFor(component);
    int row = myRow;
    myRow += 2;
    myPanel.add(labelComponent, new GridBagConstraints(0, row, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(row == 0 ? 0 : 4, 0, 4, 0), 0, 0));
    myPanel.add(component, new GridBagConstraints(0, row + 1, 2, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    return this;
  }

  public @NotNull JPanel getPanel() {
    return myPanel;
  }
}
