// Stands in for the IDE host: the background highlighting; the runner inspects on demand, so a restart counts only.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SimpleModificationTracker;
import org.jetbrains.annotations.NotNull;

public class DaemonCodeAnalyzer extends SimpleModificationTracker {
  public DaemonCodeAnalyzer(Project project) {
  }

  public static @NotNull DaemonCodeAnalyzer getInstance(@NotNull Project project) {
    return project.getService(DaemonCodeAnalyzer.class);
  }

  public void restart() {
    incModificationCount();
  }

  private final java.util.Set<com.intellij.psi.PsiFile> myHighlightingDisabled = java.util.concurrent.ConcurrentHashMap.newKeySet();

  /** Turns the file's highlighting off or back on; the switch is kept per file. */
  public void setHighlightingEnabled(@NotNull com.intellij.psi.PsiFile file, boolean value) {
    if (value) myHighlightingDisabled.remove(file);
    else myHighlightingDisabled.add(file);
  }
}
