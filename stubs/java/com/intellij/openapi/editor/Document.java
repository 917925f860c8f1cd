// Stands in for the IDE host: the text of a file open in an editor, or of an editor field; Java files hold their text in
// the syntax tree.
package com.intellij.openapi.editor;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class Document {
  private final PsiFile myFile;

  public Document(@NotNull PsiFile file) {
    myFile = file;
  }

  public @NotNull String getText() {
    return myFile != null ? myFile.getText() : myText.toString();
  }

  public @NotNull CharSequence getCharsSequence() {
    return getText();
  }

  public int getTextLength() {
    return getText().length();
  }

  public int getLineNumber(int offset) {
    String text = getText();
    int line = 0;
    for (int i = 0; i < Math.min(offset, text.length()); i++) {
      if (text.charAt(i) == '\n') line++;
    }
    return line;
  }

  /** Inserts text; the file's PSI is parsed again from the new text, as committing the document does. */
  public void insertString(int offset, @NotNull CharSequence text) {
    String current = getText();
    String updated = current.substring(0, offset) + text + current.substring(offset);
    if (myFile instanceof com.intellij.psi.impl.source.PsiJavaFileImpl javaFile) {
      com.intellij.psi.impl.source.JavaFileManager.getInstance(myFile.getProject()).reparse(javaFile, updated);
    }
    else throw new UnsupportedOperationException("The stand-in host edits the text of Java files only");
  }

  public PsiFile getFile() {
    return myFile;
  }

  private final StringBuilder myText = new StringBuilder();

  /** A document of its own text, in no file. */
  public Document(@NotNull CharSequence text) {
    myFile = null;
    myText.append(text);
  }

  public void setText(@NotNull CharSequence text) {
    if (myFile != null) throw new UnsupportedOperationException("The stand-in host replaces the text of documents without a file only");
    myText.setLength(0);
    myText.append(text);
  }
}
