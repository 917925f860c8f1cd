// Stands in for the IDE host: a popup list of actions. Without a display, or when the runner gives answers, it takes the
// next answer: an item's text or number (from 1); "Cancel" closes it. With a display, the list shows in a dialog.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.AnActionHolder;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.ui.awt.RelativePoint;
import org.jetbrains.annotations.NotNull;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionListener;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class ListPopup {
  private final String myTitle;
  private final DataContext myContext;
  private final JList<Item> myList;
  private final List<JBPopupListener> myListeners = new ArrayList<>();

  private record Item(AnAction action, String text) implements AnActionHolder {
    @Override
    public @NotNull AnAction getAction() {
      return action;
    }

    @Override
    public String toString() {
      return text;
    }
  }

  ListPopup(String title, @NotNull ActionGroup group, @NotNull DataContext context) {
    myTitle = title;
    myContext = context;
    List<Item> items = new ArrayList<>();
    for (AnAction action : group.getChildren(null)) {
      Presentation presentation = new Presentation();
      presentation.copyFrom(action.getTemplatePresentation());
      action.update(new AnActionEvent(context, presentation, "popup"));
      if (presentation.isVisible()) items.add(new Item(action, presentation.getText()));
    }
    myList = new JList<>(items.toArray(new Item[0]));
  }

  public void addListener(@NotNull JBPopupListener listener) {
    myListeners.add(listener);
  }

  /** Told as the selection moves in the list; the event's source is the list, whose values are the action holders. */
  public void addListSelectionListener(@NotNull ListSelectionListener listener) {
    myList.addListSelectionListener(listener);
  }

  public void show(@NotNull RelativePoint point) {
    choose(point.getComponent());
  }

  public void showCenteredInCurrentWindow(@NotNull Project project) {
    choose(null);
  }

  private void choose(Component parent) {
    boolean ok;
    if (Messages.isAnswering()) {
      String answer = Messages.showInputDialog(null, myTitle, myTitle, null, null, null);
      int index = -1;
      for (int i = 0; i < myList.getModel().getSize(); i++) {
        if (myList.getModel().getElementAt(i).text().equals(answer) || String.valueOf(i + 1).equals(answer)) index = i;
      }
      if (index >= 0) myList.setSelectedIndex(index);
      ok = index >= 0;
    }
    else {
      ok = JOptionPane.showConfirmDialog(parent, new JScrollPane(myList), myTitle, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION &&
           myList.getSelectedValue() != null;
    }
    for (JBPopupListener listener : myListeners) listener.onClosed(new LightweightWindowEvent(ok));
    if (ok) {
      Item item = myList.getSelectedValue();
      item.action().actionPerformed(new AnActionEvent(myContext, new Presentation(), "popup"));
    }
  }
}
