// Stands in for the IDE host: Java EE icons, as blank placeholders that keep their names.
package com.intellij.javaee;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

public final class JavaeeIcons {
  public static final Icon JPA_ICON = new IconManager.PathIcon("JavaeeIcons.JPA_ICON");
  public static final Icon ENTITY_LISTENER_ICON = new IconManager.PathIcon("JavaeeIcons.ENTITY_LISTENER_ICON");

  private JavaeeIcons() {
  }
}
