package com.intellij.jpa.jpb.model.util.annotation;

import org.jetbrains.annotations.Nullable;

/**
 * A @JoinTable as written on an attribute.
 */
public final class JoinTable {
  /** The join table of an attribute without @JoinTable. */
  public static final JoinTable NULL_ANNOTATION = new JoinTable(null);

  private final String myName;

  public JoinTable(@Nullable String name) {
    myName = name;
  }

  /** The table's name; null where the annotation leaves it to the default. */
  public @Nullable String getName() {
    return myName;
  }
}
