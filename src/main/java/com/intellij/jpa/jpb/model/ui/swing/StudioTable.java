package com.intellij.jpa.jpb.model.ui.swing;

import com.intellij.ui.table.JBTable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table of the rows of its model, one row value each.
 */
public class StudioTable<M extends JpbAbstractTableModel<V>, V> extends JBTable {
    public StudioTable(@NotNull M model) {
        super(model);
    }

    @Override
    @SuppressWarnings("unchecked")
    public M getModel() {
        return (M) super.getModel();
    }

    /** Removes the selected rows, an edit in progress dropped first, and selects the row now at the first one's place. */
    public void removeSelectedRows() {
        if (isEditing()) getCellEditor().cancelCellEditing();
        int[] rows = getSelectedRows();
        for (int i = rows.length - 1; i >= 0; i--) getModel().removeRow(convertRowIndexToModel(rows[i]));
        if (rows.length > 0 && getRowCount() > 0) {
            int row = Math.min(rows[0], getRowCount() - 1);
            setRowSelectionInterval(row, row);
        }
    }

    public @Nullable V getSelectedRowValue() {
        int row = getSelectedRow();
        return row < 0 ? null : getModel().getData().get(convertRowIndexToModel(row));
    }

    /** A row of a single value. */
    public static class ValueWrapper<T> {
        private T value;

        public ValueWrapper(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }

        public void setValue(T value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }
}
