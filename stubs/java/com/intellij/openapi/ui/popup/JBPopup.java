// Stands in for the IDE host: a popup list under a component, where a click on an item chooses it; or a popup of a component
// in the middle of another. Without a display, or when the runner gives answers, a list takes the next answer: an item's
// text or number (from 1), another answer chooses nothing; a component's focused text field takes it, and Enter is pressed.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.ui.Messages;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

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

  private final String myTitle;
  private final JComponent myContent;
  private final JComponent myFocus;
  private JDialog myWindow;

  JBPopup(@NotNull JList<?> list, @NotNull Runnable chosen, @NotNull Dimension minSize) {
    myList = list;
    myChosen = chosen;
    myMinSize = minSize;
    myTitle = "";
    myContent = myFocus = null;
  }

  /** A popup that shows the content with the title, the focus component focused. */
  public JBPopup(@NotNull String title, @NotNull JComponent content, @Nullable JComponent focus) {
    myList = null;
    myChosen = null;
    myMinSize = null;
    myTitle = title;
    myContent = content;
    myFocus = focus;
  }

  public void showInCenterOf(@NotNull Component owner) {
    if (Messages.isAnswering()) {
      String answer = Messages.showInputDialog(null, myTitle, myTitle, null, null, null);
      if (answer == null || !(myFocus instanceof JTextComponent field)) return;
      field.setText(answer);
      KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n');
      for (KeyListener listener : field.getKeyListeners()) listener.keyPressed(enter);
      return;
    }
    myWindow = new JDialog(SwingUtilities.getWindowAncestor(owner), myTitle, java.awt.Dialog.ModalityType.DOCUMENT_MODAL);
    myWindow.add(myContent);
    myWindow.pack();
    myWindow.setLocationRelativeTo(owner);
    if (myFocus != null) SwingUtilities.invokeLater(myFocus::requestFocusInWindow);
    myWindow.setVisible(true);
  }

  /** Closes the popup as done. */
  public void closeOk(@Nullable InputEvent e) {
    if (myWindow != null) myWindow.dispose();
    myWindow = null;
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
