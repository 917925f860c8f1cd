// Stands in for the IDE host: a table whose rows fill its width.
package com.intellij.ui.table;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class JBTable extends JTable {
  public JBTable() {
    setFillsViewportHeight(true);
  }

  public JBTable(TableModel model) {
    super(model);
    setFillsViewportHeight(true);
  }
}
