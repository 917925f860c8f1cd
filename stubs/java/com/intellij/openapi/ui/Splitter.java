// Stands in for the IDE host: two components side by side (or one above the other), the first taking a proportion of the space.
package com.intellij.openapi.ui;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

public class Splitter extends JSplitPane {
  public Splitter(boolean vertical, float proportion) {
    super(vertical ? VERTICAL_SPLIT : HORIZONTAL_SPLIT);
    setResizeWeight(proportion);
  }

  public JComponent getFirstComponent() {
    return (JComponent)getLeftComponent();
  }

  public JComponent getSecondComponent() {
    return (JComponent)getRightComponent();
  }

  public void setFirstComponent(JComponent component) {
    setLeftComponent(component);
  }

  public void setSecondComponent(JComponent component) {
    setRightComponent(component);
  }
}
