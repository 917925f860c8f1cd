// Stands in for the IDE host: marks exceptions that steer the flow of a computation (such as cancellation) and must not be swallowed.
package com.intellij.openapi.diagnostic;

public interface ControlFlowException {
}
