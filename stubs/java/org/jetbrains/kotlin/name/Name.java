// Stands in for the IDE host: a simple Kotlin name.
package org.jetbrains.kotlin.name;

import org.jetbrains.annotations.NotNull;

public final class Name {
  private final String myName;

  private Name(String name) {
    myName = name;
  }

  public static @NotNull Name identifier(@NotNull String name) {
    return new Name(name);
  }

  public @NotNull String asString() {
    return myName;
  }

  public @NotNull String getIdentifier() {
    return myName;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Name other && myName.equals(other.myName);
  }

  @Override
  public int hashCode() {
    return myName.hashCode();
  }

  @Override
  public String toString() {
    return myName;
  }
}
