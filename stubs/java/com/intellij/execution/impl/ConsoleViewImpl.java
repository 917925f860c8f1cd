// Stands in for the IDE host: a console window of a project; the stand-in keeps the text and the runner prints it.
package com.intellij.execution.impl;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ConsoleViewImpl implements ConsoleView {
  private static final Key<List<ConsoleViewImpl>> CONSOLES = Key.create("consoles");
  private final StringBuilder myText = new StringBuilder();

  public ConsoleViewImpl(@NotNull Project project, boolean viewer) {
    synchronized (project) {
      List<ConsoleViewImpl> consoles = project.getUserData(CONSOLES);
      if (consoles == null) project.putUserData(CONSOLES, consoles = new ArrayList<>());
      consoles.add(this);
    }
  }

  /** The consoles opened in a project, in the order they were opened. */
  public static @NotNull List<ConsoleViewImpl> getConsoles(@NotNull Project project) {
    List<ConsoleViewImpl> consoles = project.getUserData(CONSOLES);
    return consoles == null ? List.of() : consoles;
  }

  @Override
  public synchronized void print(@NotNull String text, @NotNull ConsoleViewContentType contentType) {
    myText.append(text);
  }

  public synchronized @NotNull String getText() {
    return myText.toString();
  }
}
