// Stands in for the IDE host: why a wizard step refuses to be left.
package com.intellij.ide.wizard;

public class CommitStepException extends Exception {
  public CommitStepException(String message) {
    super(message);
  }
}
