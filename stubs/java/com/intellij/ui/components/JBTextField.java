// Stands in for the IDE host: a text field that shows its empty text, grayed, while it is empty.
package com.intellij.ui.components;

import com.intellij.util.ui.StatusText;
import org.jetbrains.annotations.NotNull;

import javax.swing.JTextField;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

public class JBTextField extends JTextField {
  private final StatusText myEmptyText = new StatusText();

  public @NotNull StatusText getEmptyText() {
    return myEmptyText;
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (!getText().isEmpty()) return;
    Insets insets = getInsets();
    g.setColor(Color.GRAY);
    g.drawString(myEmptyText.getText(), insets.left, insets.top + g.getFontMetrics().getAscent());
  }
}
