// Stands in for the IDE host: a range of text offsets.
package com.intellij.openapi.util;

public class TextRange implements Segment {
  public static final TextRange EMPTY_RANGE = new TextRange(0, 0);

  private final int myStart;
  private final int myEnd;

  public TextRange(int start, int end) {
    myStart = start;
    myEnd = end;
  }

  public static TextRange create(int start, int end) {
    return new TextRange(start, end);
  }

  public int getStartOffset() {
    return myStart;
  }

  public int getEndOffset() {
    return myEnd;
  }

  public int getLength() {
    return myEnd - myStart;
  }

  public boolean containsRange(int start, int end) {
    return getStartOffset() <= start && end <= getEndOffset();
  }

  public boolean contains(int offset) {
    return myStart <= offset && offset < myEnd;
  }

  public String substring(String text) {
    return text.substring(myStart, myEnd);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TextRange r && r.myStart == myStart && r.myEnd == myEnd;
  }

  @Override
  public int hashCode() {
    return myStart * 31 + myEnd;
  }

  @Override
  public String toString() {
    return "(" + myStart + "," + myEnd + ")";
  }

  /** Whether the offset lies in the range or at its end. */
  public boolean containsOffset(int offset) {
    return myStart <= offset && offset <= myEnd;
  }

  /** The range moved by a number of offsets. */
  public TextRange shiftRight(int delta) {
    return new TextRange(myStart + delta, myEnd + delta);
  }
}
