package com.intellij.jpa.jpb.model.util.annotation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Objects;

/**
 * A @JoinTable as written on an attribute.
 */
public final class JoinTable {
  /** The join table of an attribute without @JoinTable. */
  public static final JoinTable NULL_ANNOTATION = new JoinTable(null);

  private final String myName;
  private final List<JoinColumn> myJoinColumns;
  private final List<JoinColumn> myInverseJoinColumns;

  public JoinTable(@Nullable String name) {
    this(name, List.of(), List.of());
  }

  public JoinTable(@Nullable String name, @NotNull List<JoinColumn> joinColumns, @NotNull List<JoinColumn> inverseJoinColumns) {
    myName = name;
    myJoinColumns = joinColumns;
    myInverseJoinColumns = inverseJoinColumns;
  }

  /** The table's name; null where the annotation leaves it to the default. */
  public String getName() {
    return myName;
  }

  /** The first of its join columns (to the owner's table), or {@link JoinColumn#NULL_ANNOTATION}. */
  public @NotNull JoinColumn getFirstJoinColumn() {
    return myJoinColumns.isEmpty() ? JoinColumn.NULL_ANNOTATION : myJoinColumns.get(0);
  }

  /** The first of its inverse join columns (to the target's table), or {@link JoinColumn#NULL_ANNOTATION}. */
  public @NotNull JoinColumn getFirstInverseJoinColumn() {
    return myInverseJoinColumns.isEmpty() ? JoinColumn.NULL_ANNOTATION : myInverseJoinColumns.get(0);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof JoinTable other && Objects.equals(myName, other.myName) && myJoinColumns.equals(other.myJoinColumns) &&
           myInverseJoinColumns.equals(other.myInverseJoinColumns);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myName, myJoinColumns, myInverseJoinColumns);
  }
}
