/*
 * Logs usage events at info level; its one event records how the data source setup fix ended in a
 * project.
 */
package com.intellij.jpa;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/**
 * Records how the plug-in's features are used.
 */
public final class JpaEventsCollector {
  private static final Logger LOG = Logger.getInstance(JpaEventsCollector.class);

  private JpaEventsCollector() {
  }

  /**
   * The log line holds the project's name and the result constant's name.
   */
  public static void setupFixFinished(@NotNull Project project, @NotNull SetupDatasourceResult result) {
    LOG.info("setup data source fix finished in " + project.getName() + ": " + result);
  }
}
