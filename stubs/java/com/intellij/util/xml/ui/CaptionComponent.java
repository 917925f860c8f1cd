// Stands in for the IDE host: a dialog's caption: a title and a description.
package com.intellij.util.xml.ui;

import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class CaptionComponent extends JPanel {
  private final JLabel myText = new JLabel();
  private final JLabel myDescription = new JLabel();

  public CaptionComponent() {
    super(new BorderLayout());
    add(myText, BorderLayout.NORTH);
    add(myDescription, BorderLayout.CENTER);
  }

  public void setText(String text) {
    myText.setText(text);
  }

  public void setDescriptionText(String text) {
    myDescription.setText(text);
  }
}
