// Stands in for the IDE host: a popup list under a component; a click on an item chooses it. Without a display, or when
// the runner gives answers, it takes the next answer: an item's text or number (from 1); another answer chooses nothing.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.ui.Messages;
import org.jetbrains.annotations.NotNull;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class JBPopup {
  private final JList<?> myList;
  private final Runnable myChosen;
  private final Dimension myMinSize;

  JBPopup(@NotNull JList<?> list, @NotNull Runnable chosen, @NotNull Dimension minSize) {
    myList = list;
    myChosen = chosen;
    myMinSize = minSize;
  }

  public void showUnderneathOf(@NotNull Component owner) {
    if (Messages.isAnswering()) {
      String answer = Messages.showInputDialog(null, "", "", null, null, null);
      for (int i = 0; i < myList.getModel().getSize(); i++) {
        if (String.valueOf(myList.getModel().getElementAt(i)).equals(answer) || String.valueOf(i + 1).equals(answer)) {
          myList.setSelectedIndex(i);
          myChosen.run();
          return;
        }
      }
      return;
    }
    JScrollPane pane = new JScrollPane(myList);
    Dimension size = pane.getPreferredSize();
    pane.setPreferredSize(new Dimension(Math.max(size.width, myMinSize.width), Math.max(size.height, myMinSize.height)));
    JPopupMenu menu = new JPopupMenu();
    menu.add(pane);
    myList.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (myList.getSelectedIndex() < 0) return;
        menu.setVisible(false);
        myChosen.run();
      }
    });
    menu.show(owner, 0, owner.getHeight());
  }
}
