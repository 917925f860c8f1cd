// Stands in for the IDE host: a console and its component, as a tab of the run tool window.
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class RunContentDescriptor {
  private final ConsoleView myConsole;
  private final String myDisplayName;

  public RunContentDescriptor(@Nullable ConsoleView console, @Nullable ProcessHandler processHandler,
                              @NotNull JComponent component, @Nullable String displayName) {
    myConsole = console;
    myDisplayName = displayName;
  }

  public @Nullable ConsoleView getExecutionConsole() {
    return myConsole;
  }

  public @Nullable String getDisplayName() {
    return myDisplayName;
  }
}
