// Stands in for the IDE host: a component with a browse button beside it.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.event.ActionListener;

public class ComponentWithBrowseButton<Comp extends JComponent> extends JPanel {
  private final Comp myComponent;
  private final JButton myButton = new JButton("...");

  public ComponentWithBrowseButton(@NotNull Comp component, @Nullable ActionListener browseActionListener) {
    super(new BorderLayout());
    myComponent = component;
    add(component, BorderLayout.CENTER);
    add(myButton, BorderLayout.EAST);
    if (browseActionListener != null) myButton.addActionListener(browseActionListener);
  }

  public final @NotNull Comp getChildComponent() {
    return myComponent;
  }

  public void addActionListener(@NotNull ActionListener listener) {
    myButton.addActionListener(listener);
  }

  /** Shows the icon on the button instead of its dots. */
  public void setButtonIcon(@NotNull Icon icon) {
    myButton.setText(null);
    myButton.setIcon(icon);
  }
}
