// Stands in for the IDE host: a counter that grows with each change of what it tracks.
package com.intellij.openapi.util;

public interface ModificationTracker {
  /** Changed at every look, so that what depends on it is never taken as up to date. */
  ModificationTracker EVER_CHANGED = new SimpleModificationTracker() {
    @Override
    public long getModificationCount() {
      incModificationCount();
      return super.getModificationCount();
    }
  };

  long getModificationCount();
}
