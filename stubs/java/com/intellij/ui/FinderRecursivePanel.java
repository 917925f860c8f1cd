// Stands in for the IDE host: one column of a finder: a list of items; the selected item's details, often the next column, show on the right.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.UiDataProvider;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.List;

/**
 * Shows the list and the right panel side by side in two equal halves; each settled selection
 * change rebuilds the right panel, and a child panel found there is loaded at once.
 */
public abstract class FinderRecursivePanel<T> extends JPanel implements UiDataProvider {
  private final Project myProject;
  private final DefaultListModel<T> myModel = new DefaultListModel<>();
  private final JList<T> myList = new JList<>(myModel);
  private final JPanel myRight = new JPanel(new BorderLayout());
  private boolean myNonBlockingLoad;

  /**
   * The groupId is ignored in this stub.
   */
  protected FinderRecursivePanel(@NotNull Project project, @Nullable String groupId) {
    this(project, (FinderRecursivePanel<?>)null);
  }

  /**
   * The parent gives only its project; it is not kept.
   */
  protected FinderRecursivePanel(@NotNull FinderRecursivePanel<?> parent) {
    this(parent.getProject(), parent);
  }

  private FinderRecursivePanel(@NotNull Project project, @Nullable FinderRecursivePanel<?> parent) {
    super(new GridLayout(1, 2));
    myProject = project;
    SimpleColoredComponent renderer = new SimpleColoredComponent();
    myList.setCellRenderer((ListCellRenderer<T>)(list, value, index, selected, hasFocus) -> {
      doCustomizeCellRenderer(renderer, list, value, index, selected, hasFocus);
      return renderer;
    });
    myList.addListSelectionListener(e -> {
      if (!e.getValueIsAdjusting()) updateRightComponent();
    });
    add(new JScrollPane(myList));
    add(myRight);
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public void setNonBlockingLoad(boolean nonBlockingLoad) {
    myNonBlockingLoad = nonBlockingLoad;
  }

  /** Loads the items; the stand-in host loads at once, whether or not the panel asks for a non-blocking load. */
  public void initPanel() {
    updatePanel();
  }

  public void updatePanel() {
    T selected = getSelectedValue();
    myModel.clear();
    for (T item : getListItems()) myModel.addElement(item);
    if (selected != null && myModel.contains(selected)) myList.setSelectedValue(selected, true);
    updateRightComponent();
  }

  private void updateRightComponent() {
    myRight.removeAll();
    T selected = getSelectedValue();
    JComponent component = selected != null ? createRightComponent(selected) : createDefaultRightComponent();
    if (component instanceof FinderRecursivePanel<?> next) next.initPanel();
    if (component != null) myRight.add(component);
    myRight.revalidate();
  }

  public @Nullable T getSelectedValue() {
    return myList.getSelectedValue();
  }

  public void setSelectedValue(@Nullable T value) {
    myList.setSelectedValue(value, true);
  }

  /** The panel on the right, once an item is selected. */
  public @Nullable JComponent getSecondComponent() {
    return myRight.getComponentCount() > 0 ? (JComponent)myRight.getComponent(0) : null;
  }

  public @NotNull List<T> getItems() {
    return java.util.Collections.list(myModel.elements());
  }

  protected abstract @NotNull List<T> getListItems();

  protected abstract @NotNull String getItemText(@NotNull T t);

  protected @Nullable Icon getItemIcon(@NotNull T t) {
    return null;
  }

  /**
   * Never called in this stub, whose cells show only the icon and the text.
   */
  protected abstract boolean hasChildren(@NotNull T t);

  protected abstract @Nullable JComponent createRightComponent(@NotNull T t);

  protected @Nullable JComponent createDefaultRightComponent() {
    return null;
  }

  protected void doCustomizeCellRenderer(@NotNull SimpleColoredComponent comp, @NotNull JList list, @NotNull T value, int index,
                                         boolean selected, boolean hasFocus) {
    comp.clear();
    comp.setIcon(getItemIcon(value));
    comp.append(getItemText(value));
  }

  /**
   * Puts nothing in the sink in this stub.
   */
  @Override
  public void uiDataSnapshot(@NotNull DataSink sink) {
  }
}
