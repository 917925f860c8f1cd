// Stands in for the IDE host: the tokens of an editor's text: runs of white space, runs of name characters (letters,
// digits, '_', '-', '.', ':'), and each other character alone.
package com.intellij.openapi.editor.highlighter;

import org.jetbrains.annotations.NotNull;

public final class EditorHighlighter {
  private final CharSequence myText;

  public EditorHighlighter(@NotNull CharSequence text) {
    myText = text;
  }

  /** An iterator at the token that holds the offset (at the end past the text). */
  public @NotNull HighlighterIterator createIterator(int offset) {
    if (offset >= myText.length()) return new HighlighterIterator(myText.length(), myText.length(), true);
    int kind = kind(myText.charAt(offset));
    int start = offset, end = offset + 1;
    if (kind != 0) {
      while (start > 0 && kind(myText.charAt(start - 1)) == kind) start--;
      while (end < myText.length() && kind(myText.charAt(end)) == kind) end++;
    }
    return new HighlighterIterator(start, end, false);
  }

  private static int kind(char c) {
    if (Character.isWhitespace(c)) return 1;
    return Character.isLetterOrDigit(c) || "_-.:".indexOf(c) >= 0 ? 2 : 0;
  }
}
