// Stands in for the IDE host: a text field with a browse button.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TextFieldWithBrowseButton extends JPanel {
  private final JTextField myTextField = new JTextField();
  private final JButton myButton = new JButton("...");

  public TextFieldWithBrowseButton() {
    super(new BorderLayout());
    add(myTextField, BorderLayout.CENTER);
    add(myButton, BorderLayout.EAST);
  }

  public @NotNull JTextField getTextField() {
    return myTextField;
  }

  public void addActionListener(@NotNull ActionListener listener) {
    myButton.addActionListener(listener);
  }

  /** Clicks the browse button. */
  public void browse() {
    for (ActionListener listener : myButton.getActionListeners()) listener.actionPerformed(new ActionEvent(myButton, ActionEvent.ACTION_PERFORMED, "browse"));
  }

  public @NotNull String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }

  /** The browse button's icon, shown when the field is first shown. */
  protected @NotNull javax.swing.Icon getDefaultIcon() {
    return com.intellij.icons.AllIcons.General.OpenDisk;
  }

  /** The browse button's icon under the mouse. */
  protected @NotNull javax.swing.Icon getHoveredIcon() {
    return com.intellij.icons.AllIcons.General.OpenDiskHover;
  }

  @Override
  public void addNotify() {
    super.addNotify();
    myButton.setIcon(getDefaultIcon());
    myButton.setRolloverIcon(getHoveredIcon());
  }
}
