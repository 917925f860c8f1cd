// Stands in for the IDE host: a component that gives data to the actions run on it.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public interface UiDataProvider {
  void uiDataSnapshot(@NotNull DataSink sink);
}
