// Stands in for the IDE host: marks an action whose work changes files (the stand-in runs every action at once on the calling thread).
package com.intellij.openapi.application;

public interface WriteActionAware {
}
