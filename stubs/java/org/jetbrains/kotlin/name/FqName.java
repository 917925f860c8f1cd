// Stands in for the IDE host: a qualified name in Kotlin (a package, a class, a member).
package org.jetbrains.kotlin.name;

import org.jetbrains.annotations.NotNull;

public final class FqName {
  private final String myName;

  public FqName(@NotNull String name) {
    myName = name;
  }

  public @NotNull String asString() {
    return myName;
  }

  public boolean isRoot() {
    return myName.isEmpty();
  }

  public @NotNull Name shortName() {
    return Name.identifier(myName.substring(myName.lastIndexOf('.') + 1));
  }

  public @NotNull FqName child(@NotNull Name name) {
    return new FqName(isRoot() ? name.asString() : myName + "." + name.asString());
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FqName other && other.myName.equals(myName);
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
