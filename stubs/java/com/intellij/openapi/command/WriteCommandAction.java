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
    /** Joins the command to others of the group for undo; the stand-in host keeps no undo. */
    public @NotNull Builder withGroupId(@Nullable String groupId) {
      return this;
    }

    public <E extends Throwable> void run(@NotNull ThrowableRunnable<E> action) throws E {
      action.run();
    }

    /** Undoable from any editor; the stand-in host keeps no undo. */
    public @NotNull Builder withGlobalUndo() {
      return this;
    }

    public <R, E extends Throwable> R compute(@NotNull com.intellij.openapi.application.WriteAction.ThrowableComputable<R, E> action) throws E {
      return action.compute();
    }
  }

  @FunctionalInterface
  public interface ThrowableRunnable<E extends Throwable> {
    void run() throws E;
  }

  public static void runWriteCommandAction(@Nullable Project project, @NotNull Runnable action) {
    action.run();
  }

  /** A named command over the files it changes; the stand-in host keeps no undo and runs it at once. */
  public static void runWriteCommandAction(@Nullable Project project, @Nullable String commandName, @Nullable String groupId,
                                           @NotNull Runnable action, PsiFile @NotNull ... files) {
    action.run();
  }

  public static <T> T runWriteCommandAction(@Nullable Project project, @NotNull com.intellij.openapi.util.Computable<T> action) {
    return action.compute();
  }
}
