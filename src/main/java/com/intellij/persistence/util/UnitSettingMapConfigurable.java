/*
 * Shows a two-column table over a snapshot of the facet's units, with the unit name in the first
 * column and an editable value in the second. The values live in myValues alongside myOriginal.
 * reset loads both lists from getSettingValue, isModified compares them, and apply writes back
 * only the rows that differ and then makes the current values the new originals. reset must run
 * before the table is shown or edited, because until then the value lists are empty while the row
 * count is not.
 */
package com.intellij.persistence.util;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.ui.ComboBoxTableRenderer;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A table of a facet's persistence units with one setting each, chosen from a list; applying stores the changed ones.
 */
public abstract class UnitSettingMapConfigurable<F extends PersistenceFacet, V> implements Configurable {
  protected final F myFacet;
  protected final JTable myView;
  private final JPanel myComponent = new JPanel(new BorderLayout());
  private final List<PersistencePackage> myUnits;
  private final List<V> myValues = new ArrayList<>();
  private final List<V> myOriginal = new ArrayList<>();

  protected UnitSettingMapConfigurable(@NotNull F facet) {
    myFacet = facet;
    // Rows are fixed to this copy of the units, and the value lists line up with it by index.
    myUnits = new ArrayList<>(facet.getPersistenceUnits());
    myView = new JTable(new AbstractTableModel() {
      @Override
      public int getRowCount() {
        return myUnits.size();
      }

      @Override
      public int getColumnCount() {
        return 2;
      }

      @Override
      public String getColumnName(int column) {
        return column == 0 ? "Persistence Unit" : getValueColumnName();
      }

      @Override
      public Object getValueAt(int row, int column) {
        // Column 0 shows the unit's name value, and column 1 shows the edited value at the same
        // index.
        return column == 0 ? myUnits.get(row).getName().getValue() : myValues.get(row);
      }

      @Override
      public boolean isCellEditable(int row, int column) {
        return column == 1;
      }

      @Override
      @SuppressWarnings("unchecked")
      public void setValueAt(Object value, int row, int column) {
        // The unchecked cast relies on the combo editor offering only values of type V.
        myValues.set(row, (V)value);
        fireTableCellUpdated(row, column);
      }
    });
    // The same renderer draws the value column and, through its editor, lets the user edit it.
    MyRenderer renderer = createComboBoxTableRenderer();
    TableColumn valueColumn = myView.getColumnModel().getColumn(1);
    valueColumn.setCellRenderer(renderer);
    valueColumn.setCellEditor(renderer.getEditor());
    myComponent.add(new JScrollPane(myView), BorderLayout.CENTER);
  }

  protected abstract MyRenderer createComboBoxTableRenderer();

  protected abstract @NotNull String getValueColumnName();

  protected abstract @Nullable V getSettingValue(PersistencePackage unit);

  protected abstract void setSettingValue(PersistencePackage unit, V value);

  public @NotNull JComponent getComponent() {
    return myComponent;
  }

  /** The value of the selected row, if a row is selected. */
  public @Nullable V getSelectedValue() {
    int row = myView.getSelectedRow();
    // getSelectedRow returns -1 when no row is selected, which gives null here.
    return row < 0 ? null : myValues.get(row);
  }

  @Override
  public @Nullable JComponent createComponent() {
    return myComponent;
  }

  @Override
  public void reset() {
    myValues.clear();
    myOriginal.clear();
    for (PersistencePackage unit : myUnits) {
      V value = getSettingValue(unit);
      myValues.add(value);
      myOriginal.add(value);
    }
    ((AbstractTableModel)myView.getModel()).fireTableDataChanged();
  }

  @Override
  public boolean isModified() {
    // List equality compares elements with equals, so null values are handled.
    return !myValues.equals(myOriginal);
  }

  @Override
  public void apply() throws ConfigurationException {
    for (int i = 0; i < myUnits.size(); i++) {
      // Only changed units are written. For example, with three units where only the second
      // changed, setSettingValue runs once.
      if (!Objects.equals(myValues.get(i), myOriginal.get(i))) setSettingValue(myUnits.get(i), myValues.get(i));
    }
    // Rebasing the originals on the applied values makes isModified false until the next edit.
    myOriginal.clear();
    myOriginal.addAll(myValues);
  }

  /**
   * Shows a unit's value and lets the user choose it from the given values.
   */
  public class MyRenderer extends ComboBoxTableRenderer<V> {
    public MyRenderer(@NotNull UnitSettingMapConfigurable<F, V> owner, V[] values) {
      super(values);
    }
  }
}
