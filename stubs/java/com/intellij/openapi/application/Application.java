// Stands in for the IDE host: the application; actions run at once on the calling thread. Its settings are kept in the options
// folder of the host's config folder.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.Computable;
import org.jetbrains.annotations.NotNull;

public class Application extends ComponentManager {
  @Override
  protected @NotNull String getServiceLevel() {
    return "application";
  }

  @Override
  protected java.nio.file.Path getSettingsDir() {
    return java.nio.file.Path.of(PathManager.getOptionsPath());
  }

  public void runReadAction(@NotNull Runnable action) {
    action.run();
  }

  public <T> T runReadAction(@NotNull Computable<T> computation) {
    return computation.compute();
  }

  public void runWriteAction(@NotNull Runnable action) {
    action.run();
  }

  public void invokeLater(@NotNull Runnable runnable) {
    runnable.run();
  }

  /** Runs the task at once unless it has expired. */
  public void invokeLater(@NotNull Runnable runnable, @NotNull com.intellij.openapi.util.Condition<?> expired) {
    if (!expired.value(null)) runnable.run();
  }

  public boolean isUnitTestMode() {
    return false;
  }
}
