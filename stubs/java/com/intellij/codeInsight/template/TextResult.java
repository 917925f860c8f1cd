// Stands in for the IDE host: a live template variable's value as text.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;

public final class TextResult implements Result {
  private final String myText;

  public TextResult(@NotNull String text) {
    myText = text;
  }

  public @NotNull String getText() {
    return myText;
  }

  @Override
  public String toString() {
    return myText;
  }
}
