// Stands in for the IDE host: the process whose output a run content shows.
package com.intellij.execution.process;

public abstract class ProcessHandler {
}
