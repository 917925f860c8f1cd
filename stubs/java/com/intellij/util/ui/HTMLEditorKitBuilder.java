// Stands in for the IDE host: editor kits for HTML text.
package com.intellij.util.ui;

import javax.swing.text.html.HTMLEditorKit;

public final class HTMLEditorKitBuilder {
  private HTMLEditorKitBuilder() {
  }

  public static HTMLEditorKit simple() {
    return new HTMLEditorKit();
  }
}
