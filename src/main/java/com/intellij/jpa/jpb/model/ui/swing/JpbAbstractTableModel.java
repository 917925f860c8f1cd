/*
 * Columns stay empty until init() builds them, so the model reports no columns before then. Rows
 * live in the model's own list: setData copies references into it, each add, remove or swap fires
 * the matching table event, and getData hands out a read-only view. A cell is editable exactly
 * when its column is an EditableColumnMetaInfo, whose setter receives the edited value.
 */
package com.intellij.jpa.jpb.model.ui.swing;

import com.intellij.util.ui.EditableModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.NotNull;

/**
 * A table model of a list of rows, a column per {@link ColumnMetaInfo}; subclasses call {@link #init()} once their
 * columns can be made.
 */
public abstract class JpbAbstractTableModel<T> extends AbstractTableModel implements EditableModel {
    private final List<T> data = new ArrayList<>();
    private List<ColumnMetaInfo<T, ?>> columns = Collections.emptyList();

    protected abstract List<ColumnMetaInfo<T, ?>> createColumnMetaInfo();

    public void init() {
        // The list is copied, so later changes to the list the subclass returned don't alter the
        // columns. The structure event makes the JTable rebuild its columns.
        columns = new ArrayList<>(createColumnMetaInfo());
        fireTableStructureChanged();
    }

    public @NotNull List<T> getData() {
        // This is a view, not a copy: it reflects later row changes, and writes to it throw.
        return Collections.unmodifiableList(data);
    }

    public void setData(@NotNull Collection<? extends T> rows) {
        data.clear();
        // The row objects themselves are shared, so cell edits change the caller's objects.
        data.addAll(rows);
        fireTableDataChanged();
    }

    public void addRow(T row) {
        addRow(data.size(), row);
    }

    public void addRow(int index, T row) {
        // index may range from 0 to the row count; outside that, the list throws.
        data.add(index, row);
        fireTableRowsInserted(index, index);
    }

    public void removeRow(int index) {
        data.remove(index);
        fireTableRowsDeleted(index, index);
    }

    @Override
    public void exchangeRows(int oldIndex, int newIndex) {
        Collections.swap(data, oldIndex, newIndex);
        // The update covers both rows and those between them, so swapping 2 and 5 repaints rows 2
        // to 5.
        fireTableRowsUpdated(Math.min(oldIndex, newIndex), Math.max(oldIndex, newIndex));
    }

    @Override
    public int getRowCount() {
        return data.size();
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int column) {
        return columns.get(column).name;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return columns.get(column).type;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the column decides; the row is not consulted.
        return columns.get(column) instanceof EditableColumnMetaInfo;
    }

    @Override
    public Object getValueAt(int row, int column) {
        return columns.get(column).getter.apply(data.get(row));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setValueAt(Object value, int row, int column) {
        // A read-only column drops the value without firing an event.
        if (columns.get(column) instanceof EditableColumnMetaInfo<T, ?> editable) {
            ((EditableColumnMetaInfo<T, Object>)editable).setter.accept(data.get(row), value);
            fireTableCellUpdated(row, column);
        }
    }

    /** A read-only column: its header and the value it shows of a row. */
    public static class ColumnMetaInfo<T, V> {
        final String name;
        final Function<T, V> getter;
        /**
         * Returned by getColumnClass, and JTable picks its default renderer and editor by this
         * class.
         */
        final Class<V> type;

        protected ColumnMetaInfo(@NotNull String name, @NotNull Function<T, V> getter, @NotNull Class<V> type) {
            this.name = name;
            this.getter = getter;
            this.type = type;
        }
    }

    /** A column whose cells are edited in place, each edit set on its row. */
    public static class EditableColumnMetaInfo<T, V> extends ColumnMetaInfo<T, V> {
        final BiConsumer<T, V> setter;

        public EditableColumnMetaInfo(@NotNull String name, @NotNull Function<T, V> getter, @NotNull BiConsumer<T, V> setter,
                                      @NotNull Class<V> type) {
            super(name, getter, type);
            this.setter = setter;
        }
    }
}
