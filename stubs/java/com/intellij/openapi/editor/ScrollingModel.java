// Stands in for the IDE host: the scrolling of an editor; the stand-in keeps the line at the top of its view.
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

public class ScrollingModel {
  private final Editor myEditor;
  private int myTopLine;

  ScrollingModel(@NotNull Editor editor) {
    myEditor = editor;
  }

  /** Scrolls as little as shows the caret's line: the view is a screen of 40 lines. */
  public void scrollToCaret(@NotNull ScrollType type) {
    int line = myEditor.getDocument().getLineNumber(myEditor.getCaretModel().getOffset());
    if (line < myTopLine) myTopLine = line;
    else if (line >= myTopLine + 40) myTopLine = line - 39;
  }
}
