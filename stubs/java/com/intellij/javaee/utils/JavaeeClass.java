// Stands in for the IDE host: a Java EE class known in both flavours, javax and jakarta.
package com.intellij.javaee.utils;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JavaeeClass {
  private final String myJavax;
  private final String myJakarta;

  public JavaeeClass(@NotNull String javax, @NotNull String jakarta) {
    myJavax = javax;
    myJakarta = jakarta;
  }

  /** A name of a javax package, whose jakarta name replaces the package prefix; any other name stays the same in both. */
  public static @NotNull JavaeeClass create(@NotNull String javax) {
    return new JavaeeClass(javax, javax.startsWith("javax.") ? "jakarta." + javax.substring("javax.".length()) : javax);
  }

  public @NotNull String fqn(@NotNull JavaeeType type) {
    return type == JavaeeType.JAKARTA ? myJakarta : myJavax;
  }

  public @NotNull String fqn(@Nullable PsiElement context) {
    return fqn(JavaeeType.discover(context, this));
  }

  public @NotNull String fqn(@Nullable Module module) {
    return fqn(JavaeeType.discover(module));
  }

  /** The javax name. */
  @Override
  public String toString() {
    return myJavax;
  }

  public String @NotNull [] all() {
    return new String[]{myJavax, myJakarta};
  }
}
