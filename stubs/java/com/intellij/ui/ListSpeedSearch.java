// Stands in for the IDE host: typing in a list selects the first item whose text holds what was typed (any case);
// Backspace takes a letter back, Escape starts over.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JList;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.function.Function;

public final class ListSpeedSearch {
  private ListSpeedSearch() {
  }

  public static <T> void installOn(@NotNull JList<T> list, @NotNull Function<? super T, String> converter) {
    StringBuilder typed = new StringBuilder();
    list.addKeyListener(new KeyAdapter() {
      @Override
      public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (c == KeyEvent.VK_ESCAPE) typed.setLength(0);
        else if (c == '\b') typed.setLength(Math.max(0, typed.length() - 1));
        else if (!Character.isISOControl(c)) typed.append(c);
        else return;
        e.consume();
        String text = typed.toString().toLowerCase(Locale.ROOT);
        for (int i = 0; i < list.getModel().getSize() && !text.isEmpty(); i++) {
          if (converter.apply(list.getModel().getElementAt(i)).toLowerCase(Locale.ROOT).contains(text)) {
            list.setSelectedIndex(i);
            list.ensureIndexIsVisible(i);
            return;
          }
        }
      }
    });
  }
}
