// Stands in for the IDE host: an item that stands for an action, such as a row of an action popup.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public interface AnActionHolder {
  @NotNull AnAction getAction();
}
