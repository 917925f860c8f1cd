// Stands in for the IDE host: a position among an editor's tokens.
package com.intellij.openapi.editor.highlighter;

public final class HighlighterIterator {
  private final int myStart;
  private final int myEnd;
  private final boolean myAtEnd;

  HighlighterIterator(int start, int end, boolean atEnd) {
    myStart = start;
    myEnd = end;
    myAtEnd = atEnd;
  }

  public int getStart() {
    return myStart;
  }

  public int getEnd() {
    return myEnd;
  }

  public boolean atEnd() {
    return myAtEnd;
  }
}
