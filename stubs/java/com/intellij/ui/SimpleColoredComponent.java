// Stands in for the IDE host: a label made of styled text fragments.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import java.awt.Insets;

public class SimpleColoredComponent extends JLabel {
  public void clear() {
    setText("");
    setIcon(null);
  }

  public void append(@NotNull String fragment) {
    append(fragment, SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }

  public void append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes) {
    setText(getText() + fragment);
  }

  /** A fragment that starts at that padding from the left; the stand-in's plain text simply goes on with it. */
  public void append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes, int padding, int align) {
    append(fragment, attributes);
  }

  private Insets myIpad = new Insets(0, 0, 0, 0);

  /** The padding around the icon and text. */
  public Insets getIpad() {
    return myIpad;
  }

  public void setIpad(Insets ipad) {
    myIpad = ipad;
    setBorder(BorderFactory.createEmptyBorder(ipad.top, ipad.left, ipad.bottom, ipad.right));
  }
}
