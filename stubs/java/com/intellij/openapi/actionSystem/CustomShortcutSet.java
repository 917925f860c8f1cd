// Stands in for the IDE host: the key strokes that perform an action.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

import javax.swing.KeyStroke;

public final class CustomShortcutSet {
  private final KeyStroke[] myKeyStrokes;

  public CustomShortcutSet(KeyStroke @NotNull ... keyStrokes) {
    myKeyStrokes = keyStrokes.clone();
  }

  public KeyStroke @NotNull [] getKeyStrokes() {
    return myKeyStrokes.clone();
  }
}
