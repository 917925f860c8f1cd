// Stands in for the IDE host: told about changes of files, in batches.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface BulkFileListener {
  default void after(@NotNull List<? extends VFileEvent> events) {
  }
}
