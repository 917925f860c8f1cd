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
  private final String myReferencedColumnName;

  public JoinColumn(@Nullable String name) {
    this(name, null);
  }

  public JoinColumn(@Nullable String name, @Nullable String referencedColumnName) {
    myName = name;
    myReferencedColumnName = referencedColumnName;
  }

  /** The column's name; null where the annotation leaves it to the default. */
  public String getName() {
    return myName;
  }

  /** The column of the target's table it refers to; null for the target's key. */
  public String getReferencedColumnName() {
    return myReferencedColumnName;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof JoinColumn other && Objects.equals(myName, other.myName) && Objects.equals(myReferencedColumnName, other.myReferencedColumnName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myName, myReferencedColumnName);
  }
}
