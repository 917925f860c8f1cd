// Stands in for the IDE host: the one application.
package com.intellij.openapi.application;

public final class ApplicationManager {
  private static final Application ourApplication = new Application();

  private ApplicationManager() {
  }

  public static Application getApplication() {
    return ourApplication;
  }
}
