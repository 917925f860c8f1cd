// Stands in for the IDE host: key strokes as text.
package com.intellij.openapi.keymap;

import org.jetbrains.annotations.NotNull;

import javax.swing.KeyStroke;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public final class KeymapUtil {
  private KeymapUtil() {
  }

  /** The modifiers and the key, as "Ctrl+Shift+R". */
  public static @NotNull String getKeystrokeText(@NotNull KeyStroke keyStroke) {
    String modifiers = InputEvent.getModifiersExText(keyStroke.getModifiers());
    String key = KeyEvent.getKeyText(keyStroke.getKeyCode());
    return modifiers.isEmpty() ? key : modifiers + "+" + key;
  }
}
