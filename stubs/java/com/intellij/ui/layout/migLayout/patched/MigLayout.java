// Stands in for the IDE host: its MigLayout, whose layout constraints are always an LC.
package com.intellij.ui.layout.migLayout.patched;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;

public class MigLayout extends net.miginfocom.swing.MigLayout {
  public MigLayout(LC layoutConstraints, AC columnConstraints) {
    super(layoutConstraints, columnConstraints);
  }

  @Override
  public LC getLayoutConstraints() {
    return (LC) super.getLayoutConstraints();
  }
}
