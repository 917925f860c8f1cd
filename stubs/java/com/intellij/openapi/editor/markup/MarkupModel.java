// Stands in for the IDE host: the highlighters of an editor.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class MarkupModel {
  private final List<RangeHighlighter> myHighlighters = new ArrayList<>();

  /** Adds a highlighter; the layer orders overlapping ones, and this host draws none, so it is not kept. */
  public @NotNull RangeHighlighter addRangeHighlighter(@NotNull TextAttributesKey key, int startOffset, int endOffset, int layer,
                                                       @NotNull HighlighterTargetArea targetArea) {
    RangeHighlighter highlighter = new RangeHighlighter(this, key, startOffset, endOffset, targetArea);
    myHighlighters.add(highlighter);
    return highlighter;
  }

  public @NotNull List<RangeHighlighter> getAllHighlighters() {
    return myHighlighters;
  }
}
