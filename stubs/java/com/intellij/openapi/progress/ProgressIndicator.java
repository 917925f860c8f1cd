// Stands in for the IDE host: the progress of a long task.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
  void setText(String text);

  /** The details under the text. */
  void setText2(String text);

  boolean isCanceled();
}
