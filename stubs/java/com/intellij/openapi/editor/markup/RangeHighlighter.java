// Stands in for the IDE host: a range of an editor shown in a text style, until it is disposed.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import org.jetbrains.annotations.NotNull;

public record RangeHighlighter(@NotNull MarkupModel model, @NotNull TextAttributesKey key, int startOffset, int endOffset,
                               @NotNull HighlighterTargetArea targetArea) {
  public void dispose() {
    model.getAllHighlighters().remove(this);
  }
}
