// Stands in for the IDE host: a progress indicator that shows nothing and is never cancelled.
package com.intellij.openapi.progress;

public class EmptyProgressIndicator implements ProgressIndicator {
  @Override
  public void setText(String text) {
  }

  @Override
  public void setText2(String text) {
  }

  @Override
  public boolean isCanceled() {
    return false;
  }
}
