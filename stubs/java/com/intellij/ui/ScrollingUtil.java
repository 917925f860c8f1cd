// Stands in for the IDE host: keys of another component that move a list's selection.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public final class ScrollingUtil {
  private ScrollingUtil() {
  }

  public static void installMoveUpAction(@NotNull JList<?> list, @NotNull JComponent focusParent) {
    install(list, focusParent, KeyEvent.VK_UP, -1);
  }

  public static void installMoveDownAction(@NotNull JList<?> list, @NotNull JComponent focusParent) {
    install(list, focusParent, KeyEvent.VK_DOWN, 1);
  }

  private static void install(JList<?> list, JComponent focusParent, int key, int step) {
    String name = "moveSelection" + step;
    focusParent.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(key, 0), name);
    focusParent.getActionMap().put(name, new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        int size = list.getModel().getSize();
        if (size == 0) return;
        // Wraps around: with nothing selected (-1) among three items, up gives floorMod(-2, 3) =
        // 1.
        int index = Math.floorMod(list.getSelectedIndex() + step, size);
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
      }
    });
  }
}
