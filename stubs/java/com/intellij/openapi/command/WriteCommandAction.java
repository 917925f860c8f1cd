// Stands in for the IDE host: an undoable write command on files; the stand-in host runs it at once.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WriteCommandAction {
  private WriteCommandAction() {
  }

  public static @NotNull Builder writeCommandAction(@Nullable Project project, PsiFile @NotNull ... files) {
    return new Builder();
  }

  public static final class Builder {
    public <E extends Throwable> void run(@NotNull ThrowableRunnable<E> action) throws E {
      action.run();
    }
  }

  @FunctionalInterface
  public interface ThrowableRunnable<E extends Throwable> {
    void run() throws E;
  }

  public static void runWriteCommandAction(@Nullable Project project, @NotNull Runnable action) {
    action.run();
  }

  public static <T> T runWriteCommandAction(@Nullable Project project, @NotNull com.intellij.openapi.util.Computable<T> action) {
    return action.compute();
  }
}
