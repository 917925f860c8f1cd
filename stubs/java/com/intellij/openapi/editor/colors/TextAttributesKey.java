// Stands in for the IDE host: the name of a text style of the editor's color scheme.
package com.intellij.openapi.editor.colors;

import org.jetbrains.annotations.NotNull;

public record TextAttributesKey(@NotNull String externalName) {
  public static @NotNull TextAttributesKey createTextAttributesKey(@NotNull String externalName) {
    return new TextAttributesKey(externalName);
  }
}
