// Stands in for the IDE host: the places actions are shown in.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public final class ActionPlaces {
  private ActionPlaces() {
  }

  /** The place of the popup that a group shown in a place opens. */
  public static @NotNull String getActionGroupPopupPlace(@NotNull String place) {
    return "popup@" + place;
  }
}
