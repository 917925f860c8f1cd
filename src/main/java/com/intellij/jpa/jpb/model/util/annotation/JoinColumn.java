package com.intellij.jpa.jpb.model.util.annotation;

import org.jetbrains.annotations.Nullable;

/**
 * A @JoinColumn as written on an attribute.
 */
public final class JoinColumn {
  private final String myName;

  public JoinColumn(@Nullable String name) {
    myName = name;
  }

  /** The column's name; null where the annotation leaves it to the default. */
  public @Nullable String getName() {
    return myName;
  }
}
