// Stands in for the IDE host: a splitter whose divider has a width.
package com.intellij.ui;

import com.intellij.openapi.ui.Splitter;

public class JBSplitter extends Splitter {
  public JBSplitter(boolean vertical, float proportion) {
    super(vertical, proportion);
  }

  public int getDividerWidth() {
    return getDividerSize();
  }

  public void setDividerWidth(int width) {
    setDividerSize(width);
  }
}
