// Stands in for the IDE host: thrown when a long task is cancelled.
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException implements com.intellij.openapi.diagnostic.ControlFlowException {
}
