// Stands in for the IDE host: logging to standard error.
package com.intellij.openapi.diagnostic;

import org.jetbrains.annotations.NotNull;

public class Logger {
  private final String myCategory;

  private Logger(String category) {
    myCategory = category;
  }

  public static @NotNull Logger getInstance(@NotNull Class<?> aClass) {
    return new Logger(aClass.getName());
  }

  public static @NotNull Logger getInstance(@NotNull String category) {
    return new Logger(category);
  }

  public void info(String message) {
    System.err.println("INFO " + myCategory + ": " + message);
  }

  public void warn(String message) {
    System.err.println("WARN " + myCategory + ": " + message);
  }

  public void warn(String message, Throwable t) {
    System.err.println("WARN " + myCategory + ": " + message + ": " + t);
  }

  public void warn(Throwable t) {
    System.err.println("WARN " + myCategory + ": " + t);
  }

  /**
   * Ignores the attachments.
   */
  public void error(String message, Attachment... attachments) {
    System.err.println("ERROR " + myCategory + ": " + message);
  }

  public void error(String message, Throwable t) {
    System.err.println("ERROR " + myCategory + ": " + message + ": " + t);
  }

  public void error(Throwable t) {
    System.err.println("ERROR " + myCategory + ": " + t);
  }

  /**
   * Drops every message, unlike IntelliJ, which logs it when debug is enabled for the category.
   */
  public void debug(String message) {
  }
}
