// Stands in for the IDE host: how a popup closed: by choosing an item (OK) or cancelled.
package com.intellij.openapi.ui.popup;

public class LightweightWindowEvent {
  private final boolean myOk;

  public LightweightWindowEvent(boolean ok) {
    myOk = ok;
  }

  public boolean isOk() {
    return myOk;
  }
}
