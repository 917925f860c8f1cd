// Stands in for the IDE host: how an action shows: text, icon, enabled, visible.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public final class Presentation {
  private String myText;
  private Icon myIcon;
  private boolean myEnabled = true;
  private boolean myVisible = true;

  public void copyFrom(Presentation presentation) {
    myText = presentation.myText;
    myIcon = presentation.myIcon;
    myEnabled = presentation.myEnabled;
    myVisible = presentation.myVisible;
  }

  public String getText() {
    return myText;
  }

  public void setText(String text) {
    // Stores the text as given; the real presentation strips a mnemonic marker such as an
    // underscore.
    myText = text;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  public void setEnabled(boolean enabled) {
    myEnabled = enabled;
  }

  public boolean isVisible() {
    return myVisible;
  }

  public void setVisible(boolean visible) {
    myVisible = visible;
  }

  public void setEnabledAndVisible(boolean value) {
    myEnabled = value;
    myVisible = value;
  }

  public boolean isEnabledAndVisible() {
    return myEnabled && myVisible;
  }
}
