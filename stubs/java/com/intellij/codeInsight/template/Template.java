// Stands in for the IDE host: a live template: text segments and variables the user fills in.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class Template {
  /** A text segment, or a variable when expression is set. */
  public record Segment(@NotNull String text, Expression expression) {
  }

  private final List<Segment> mySegments = new ArrayList<>();

  public void addTextSegment(@NotNull String text) {
    mySegments.add(new Segment(text, null));
  }

  public void addVariable(@NotNull String name, Expression expression, Expression defaultValueExpression, boolean isAlwaysStopAt) {
    mySegments.add(new Segment(name, expression));
  }

  public @NotNull List<Segment> getSegments() {
    return mySegments;
  }
}
