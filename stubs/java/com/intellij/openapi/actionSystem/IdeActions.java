// Stands in for the IDE host: ids of the host's own actions.
package com.intellij.openapi.actionSystem;

public interface IdeActions {
  String ACTION_GOTO_IMPLEMENTATION = "GotoImplementation";
}
