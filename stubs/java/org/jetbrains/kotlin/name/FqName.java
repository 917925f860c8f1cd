// Stands in for the IDE host: a qualified Kotlin name (a package or a class).
package org.jetbrains.kotlin.name;

import org.jetbrains.annotations.NotNull;

public final class FqName {
  public static final FqName ROOT = new FqName("");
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

  /**
   * On ROOT this gives ROOT again, while the library's FqName.parent throws IllegalStateException
   * for the root name.
   */
  public @NotNull FqName parent() {
    int dot = myName.lastIndexOf('.');
    return dot < 0 ? ROOT : new FqName(myName.substring(0, dot));
  }

  public @NotNull FqName child(@NotNull String name) {
    return new FqName(isRoot() ? name : myName + "." + name);
  }

  public @NotNull FqName child(@NotNull Name name) {
    return child(name.asString());
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FqName other && myName.equals(other.myName);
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
