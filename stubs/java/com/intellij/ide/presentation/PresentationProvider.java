// Stands in for the IDE host: the name, icon and type name of the elements of a class that @Presentation names it for.
package com.intellij.ide.presentation;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class PresentationProvider<T> {
  public @Nullable String getName(T t) {
    return null;
  }

  public @Nullable Icon getIcon(T t) {
    return null;
  }

  public @Nullable String getTypeName(T t) {
    return null;
  }
}
