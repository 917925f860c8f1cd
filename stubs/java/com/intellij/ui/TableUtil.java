// Stands in for the IDE host: table helpers.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JTable;

public final class TableUtil {
  private TableUtil() {
  }

  /** Selects exactly these rows. */
  @Deprecated
  public static void selectRows(@NotNull JTable table, int @NotNull [] rows) {
    table.clearSelection();
    for (int row : rows) table.addRowSelectionInterval(row, row);
  }
}
