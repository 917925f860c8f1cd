// Stands in for the IDE host: puts a list or table in a scroll pane with a toolbar of the Add, Remove, Edit, Up and Down
// actions given; all but Add are enabled while a row is selected (Remove also as its updater tells).
package com.intellij.ui;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ToolbarDecorator {
  private static final String ADD = "Add", REMOVE = "Remove", EDIT = "Edit", UP = "Up", DOWN = "Down";
  private final JComponent myComponent;
  private final ListSelectionModel mySelection;
  private final Map<String, AnActionButtonRunnable> myActions = new LinkedHashMap<>();
  private final JPanel myActionsPanel = new JPanel(new BorderLayout());
  private List<String> myOrder = List.of();
  private ActionToolbarPosition myPosition = ActionToolbarPosition.BOTTOM;
  private AnActionButtonUpdater myRemoveUpdater;

  private ToolbarDecorator(JComponent component, ListSelectionModel selection) {
    myComponent = component;
    mySelection = selection;
  }

  public static @NotNull ToolbarDecorator createDecorator(@NotNull JTable table) {
    return new ToolbarDecorator(table, table.getSelectionModel());
  }

  public static @NotNull ToolbarDecorator createDecorator(@NotNull JList<?> list) {
    return new ToolbarDecorator(list, list.getSelectionModel());
  }

  /**
   * Only actions set through these methods get buttons here; for an editable list or table model,
   * the real decorator also supplies default Add, Remove and move actions.
   */
  public @NotNull ToolbarDecorator setAddAction(@NotNull AnActionButtonRunnable action) {
    myActions.put(ADD, action);
    return this;
  }

  public @NotNull ToolbarDecorator setRemoveAction(@NotNull AnActionButtonRunnable action) {
    myActions.put(REMOVE, action);
    return this;
  }

  public @NotNull ToolbarDecorator setEditAction(@NotNull AnActionButtonRunnable action) {
    myActions.put(EDIT, action);
    return this;
  }

  public @NotNull ToolbarDecorator setRemoveActionUpdater(@NotNull AnActionButtonUpdater updater) {
    myRemoveUpdater = updater;
    return this;
  }

  public @NotNull ToolbarDecorator setMoveUpAction(@NotNull AnActionButtonRunnable action) {
    myActions.put(UP, action);
    return this;
  }

  public @NotNull ToolbarDecorator setMoveDownAction(@NotNull AnActionButtonRunnable action) {
    myActions.put(DOWN, action);
    return this;
  }

  public @NotNull ToolbarDecorator disableAddAction() {
    myActions.remove(ADD);
    return this;
  }

  public @NotNull ToolbarDecorator disableRemoveAction() {
    myActions.remove(REMOVE);
    return this;
  }

  public @NotNull ToolbarDecorator disableUpDownActions() {
    myActions.remove(UP);
    myActions.remove(DOWN);
    return this;
  }

  public @NotNull ToolbarDecorator setToolbarPosition(@NotNull ActionToolbarPosition position) {
    myPosition = position;
    return this;
  }

  /** The order of the buttons, by their texts; others follow. */
  public @NotNull ToolbarDecorator setButtonComparator(String @NotNull ... texts) {
    myOrder = List.of(texts);
    return this;
  }

  public @NotNull ToolbarDecorator setVisibleRowCount(int rows) {
    if (myComponent instanceof JList<?> list) list.setVisibleRowCount(rows);
    else if (myComponent instanceof JTable table) {
      table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredScrollableViewportSize().width, rows * table.getRowHeight()));
    }
    return this;
  }

  /** The toolbar: its buttons in the center; callers may add beside them. */
  public @NotNull JPanel getActionsPanel() {
    return myActionsPanel;
  }

  public @NotNull JPanel createPanel() {
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    List<String> texts = new ArrayList<>(myActions.keySet());
    texts.sort(Comparator.comparingInt(text -> myOrder.contains(text) ? myOrder.indexOf(text) : myOrder.size()));
    for (String text : texts) {
      AnActionButton button = new AnActionButton(text);
      button.addActionListener(e -> myActions.get(text).run(button));
      if (!text.equals(ADD)) {
        AnActionButtonUpdater updater = text.equals(REMOVE) ? myRemoveUpdater : null;
        // Up and Down are enabled for any selection, even on the first or last row, where the real
        // toolbar disables the move that cannot happen.
        Runnable update = () -> button.setEnabled(!mySelection.isSelectionEmpty() && (updater == null ||
          updater.isEnabled(new AnActionEvent(DataManager.getDataContext(button), new Presentation(), "toolbar"))));
        update.run();
        mySelection.addListSelectionListener(e -> update.run());
      }
      buttons.add(button);
    }
    myActionsPanel.add(buttons, BorderLayout.CENTER);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JScrollPane(myComponent), BorderLayout.CENTER);
    panel.add(myActionsPanel, myPosition == ActionToolbarPosition.TOP ? BorderLayout.NORTH : BorderLayout.SOUTH);
    return panel;
  }
}
