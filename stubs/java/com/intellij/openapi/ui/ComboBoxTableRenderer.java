// Stands in for the IDE host: a table cell shown as text and edited by choosing from a list.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import java.awt.Component;

/**
 * Cells are edited here by a separate JComboBox editor that getEditor returns. In the IntelliJ
 * Platform, the renderer implements TableCellEditor itself and is its own editor.
 */
public class ComboBoxTableRenderer<T> extends JLabel implements TableCellRenderer {
  private final T[] myValues;
  private final Editor myEditor;

  public ComboBoxTableRenderer(T[] values) {
    myValues = values;
    myEditor = new Editor();
  }

  public T[] getValues() {
    return myValues;
  }

  public String getTextFor(@NotNull T value) {
    return value.toString();
  }

  protected @Nullable Icon getIconFor(@NotNull T value) {
    return null;
  }

  protected void customizeComponent(T value, JTable table, boolean isSelected) {
    setText(value == null ? "" : getTextFor(value));
    setIcon(value == null ? null : getIconFor(value));
  }

  @Override
  @SuppressWarnings("unchecked")
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    setForeground(table.getForeground());
    customizeComponent((T)value, table, isSelected);
    return this;
  }

  public @NotNull TableCellEditor getEditor() {
    return myEditor;
  }

  private final class Editor extends AbstractCellEditor implements TableCellEditor {
    private final JComboBox<T> myCombo = new JComboBox<>(myValues);

    Editor() {
      myCombo.setRenderer(new DefaultListCellRenderer() {
        @Override
        @SuppressWarnings("unchecked")
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean hasFocus) {
          return super.getListCellRendererComponent(list, value == null ? "" : getTextFor((T)value), index, isSelected, hasFocus);
        }
      });
      myCombo.addActionListener(e -> stopCellEditing());
    }

    @Override
    public Object getCellEditorValue() {
      return myCombo.getSelectedItem();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      myCombo.setSelectedItem(value);
      return myCombo;
    }
  }
}
