// Stands in for the IDE host: a counter that grows with each change of what it tracks.
package com.intellij.openapi.util;

public interface ModificationTracker {
  long getModificationCount();
}
