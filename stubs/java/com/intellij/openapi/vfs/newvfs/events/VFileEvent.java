// Stands in for the IDE host: a change of a file.
package com.intellij.openapi.vfs.newvfs.events;

public interface VFileEvent {
}
