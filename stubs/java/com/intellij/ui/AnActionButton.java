// Stands in for the IDE host: a button of the toolbar that a ToolbarDecorator puts by a list or table.
package com.intellij.ui;

import javax.swing.JButton;

public final class AnActionButton extends JButton {
  AnActionButton(String text) {
    super(text);
  }
}
