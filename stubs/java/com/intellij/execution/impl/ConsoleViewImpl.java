// Stands in for the IDE host: a console of a project; it keeps the text, which the runner prints once the console is shown.
package com.intellij.execution.impl;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ConsoleViewImpl implements ConsoleView {
  private final StringBuilder myText = new StringBuilder();
  private final JComponent myComponent = new JPanel();

  public ConsoleViewImpl(@NotNull Project project, boolean viewer) {
  }

  public @NotNull JComponent getComponent() {
    return myComponent;
  }

  @Override
  public synchronized void print(@NotNull String text, @NotNull ConsoleViewContentType contentType) {
    myText.append(text);
  }

  public synchronized @NotNull String getText() {
    return myText.toString();
  }
}
