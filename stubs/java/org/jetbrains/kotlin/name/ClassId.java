// Stands in for the IDE host: a class by its package and its name in the package (Outer.Inner for a nested class).
package org.jetbrains.kotlin.name;

import org.jetbrains.annotations.NotNull;

public final class ClassId {
  private final FqName myPackage;
  private final FqName myRelativeName;

  public ClassId(@NotNull FqName packageFqName, @NotNull FqName relativeClassName, boolean isLocal) {
    myPackage = packageFqName;
    myRelativeName = relativeClassName;
  }

  public @NotNull FqName asSingleFqName() {
    return myPackage.isRoot() ? myRelativeName : new FqName(myPackage.asString() + "." + myRelativeName.asString());
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ClassId other && other.asSingleFqName().equals(asSingleFqName());
  }

  @Override
  public int hashCode() {
    return asSingleFqName().hashCode();
  }

  @Override
  public String toString() {
    return myPackage.asString().replace('.', '/') + "/" + myRelativeName.asString();
  }
}
