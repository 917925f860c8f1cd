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

  /** Moves the selected rows of a table whose model is an {@link com.intellij.util.ui.EditableModel} one row up; they stay selected. */
  public static void moveSelectedItemsUp(@NotNull JTable table) {
    moveSelectedItems(table, -1);
  }

  public static void moveSelectedItemsDown(@NotNull JTable table) {
    moveSelectedItems(table, 1);
  }

  private static void moveSelectedItems(JTable table, int step) {
    if (!(table.getModel() instanceof com.intellij.util.ui.EditableModel model)) return;
    if (table.isEditing()) table.getCellEditor().stopCellEditing();
    int[] rows = table.getSelectedRows();
    if (rows.length == 0 || rows[0] + step < 0 || rows[rows.length - 1] + step >= table.getRowCount()) return;
    for (int i = 0; i < rows.length; i++) {
      int row = rows[step < 0 ? i : rows.length - 1 - i];
      model.exchangeRows(row, row + step);
    }
    for (int i = 0; i < rows.length; i++) rows[i] += step;
    selectRows(table, rows);
  }
}
