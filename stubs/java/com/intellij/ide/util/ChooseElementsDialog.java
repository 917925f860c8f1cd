// Stands in for the IDE host: a dialog to choose some of a list of elements; without a display it takes the runner's answer: "OK" keeps all, "Cancel" none, else the comma-separated texts of the chosen ones.
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChooseElementsDialog<T> {
  private final List<? extends T> myItems;
  private final String myTitle;
  private final String myDescription;

  protected ChooseElementsDialog(@Nullable Project project, @NotNull List<? extends T> items, String title, String description) {
    myItems = items;
    myTitle = title;
    myDescription = description;
  }

  protected abstract String getItemText(T item);

  protected abstract @Nullable Icon getItemIcon(T item);

  public @NotNull List<T> showAndGetResult() {
    List<T> result = new ArrayList<>();
    if (Messages.isAnswering()) {
      String answer = Messages.showInputDialog(null, myDescription, myTitle, null, "OK", null);
      if (answer == null) return result;
      List<String> chosen = Arrays.stream(answer.split(",")).map(String::trim).toList();
      for (T item : myItems) if (answer.equals("OK") || chosen.contains(getItemText(item))) result.add(item);
      return result;
    }
    JList<String> list = new JList<>(myItems.stream().map(this::getItemText).toArray(String[]::new));
    list.setSelectionInterval(0, myItems.size() - 1);
    if (JOptionPane.showConfirmDialog(null, new JScrollPane(list), myTitle, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) return result;
    for (int index : list.getSelectedIndices()) result.add(myItems.get(index));
    return result;
  }
}
