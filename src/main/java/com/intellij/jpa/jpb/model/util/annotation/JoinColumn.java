package com.intellij.jpa.jpb.model.util.annotation;

import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/**
 * A @JoinColumn as written on an attribute.
 */
public final class JoinColumn {
  /** The join column where none is written. */
  public static final JoinColumn NULL_ANNOTATION = new JoinColumn(null);

  private final String myName;

  public JoinColumn(@Nullable String name) {
    myName = name;
  }

  /** The column's name; null where the annotation leaves it to the default. */
  public @Nullable String getName() {
    return myName;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof JoinColumn other && Objects.equals(myName, other.myName);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(myName);
  }
}
