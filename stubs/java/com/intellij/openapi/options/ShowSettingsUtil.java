// Stands in for the IDE host: shows a settings dialog. Without a display, or when the runner gives answers, it takes them:
// each choice goes to the next row of the dialog's table (the value whose text matches), "OK" applies, "Cancel" cancels.
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBoxTableRenderer;
import com.intellij.openapi.ui.Messages;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import java.awt.Component;
import java.awt.Container;
import java.util.List;

public class ShowSettingsUtil {
  private static final ShowSettingsUtil ourInstance = new ShowSettingsUtil();

  public static @NotNull ShowSettingsUtil getInstance() {
    return ourInstance;
  }

  public boolean editConfigurable(@NotNull Project project, @NotNull Configurable configurable) {
    JComponent component = configurable.createComponent();
    configurable.reset();
    try {
      if (Messages.isAnswering()) {
        JTable table = component == null ? null : findTable(component);
        int row = 0;
        for (String answer : Messages.takeAnswers()) {
          if (answer.equalsIgnoreCase("Cancel")) return false;
          if (answer.equalsIgnoreCase("OK")) break;
          if (table != null && row < table.getRowCount()) choose(table, row++, answer);
        }
      }
      else if (JOptionPane.showConfirmDialog(null, component, configurable.getDisplayName(), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
        return false;
      }
      if (configurable.isModified()) configurable.apply();
      return true;
    }
    catch (ConfigurationException e) {
      Messages.showErrorDialog(project, e.getMessage(), configurable.getDisplayName());
      return false;
    }
    finally {
      configurable.disposeUIResources();
    }
  }

  /** Sets the row's editable cell to the value the cell's combo box shows with this text. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void choose(JTable table, int row, String text) {
    for (int column = 0; column < table.getColumnCount(); column++) {
      if (!table.isCellEditable(row, column) || !(table.getCellRenderer(row, column) instanceof ComboBoxTableRenderer renderer)) continue;
      for (Object value : renderer.getValues()) {
        if (text.equals(renderer.getTextFor(value))) {
          table.setValueAt(value, row, column);
          return;
        }
      }
      throw new IllegalArgumentException("No choice '" + text + "' in row " + row + ": " + List.of(renderer.getValues()));
    }
  }

  private static JTable findTable(Component component) {
    if (component instanceof JTable table) return table;
    if (component instanceof Container container) {
      for (Component child : container.getComponents()) {
        JTable table = findTable(child);
        if (table != null) return table;
      }
    }
    return null;
  }
}
