// Stands in for the IDE host: a way of running something whose output the run content shows.
package com.intellij.execution;

public abstract class Executor {
}
