// Stands in for the IDE host: the text that an empty component shows.
package com.intellij.util.ui;

import org.jetbrains.annotations.NotNull;

public class StatusText {
  private String myText = "";

  public @NotNull StatusText setText(@NotNull String text) {
    myText = text;
    return this;
  }

  public @NotNull String getText() {
    return myText;
  }
}
