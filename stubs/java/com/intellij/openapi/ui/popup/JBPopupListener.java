// Stands in for the IDE host: told when a popup closes.
package com.intellij.openapi.ui.popup;

import org.jetbrains.annotations.NotNull;

public interface JBPopupListener {
  void onClosed(@NotNull LightweightWindowEvent event);
}
