// Stands in for the IDE host: a Select In target of a framework's view, shown by its framework's name.
package com.intellij.javaee.module.view;

import com.intellij.ide.SelectInTarget;
import org.jetbrains.annotations.NotNull;

public abstract class FrameworkSelectInTarget implements SelectInTarget {
  protected abstract @NotNull String getPresentableName();

  @Override
  public String toString() {
    return getPresentableName();
  }
}
