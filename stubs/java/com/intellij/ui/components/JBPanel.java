// Stands in for the IDE host: a panel with a layout.
package com.intellij.ui.components;

import javax.swing.JPanel;
import java.awt.LayoutManager;

@SuppressWarnings("rawtypes")
public class JBPanel<T extends JBPanel> extends JPanel {
  public JBPanel(LayoutManager layout) {
    super(layout);
  }
}
