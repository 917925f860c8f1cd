// Stands in for the IDE host: a table whose rows fill its width.
package com.intellij.ui.table;

import javax.swing.JTable;

public class JBTable extends JTable {
  public JBTable() {
    setFillsViewportHeight(true);
  }
}
