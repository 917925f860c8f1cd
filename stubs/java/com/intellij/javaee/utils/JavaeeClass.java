// Stands in for the IDE host: a Java EE class known in both flavours, javax and jakarta.
package com.intellij.javaee.utils;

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

  /** A class of a javax package, whose jakarta name replaces the package prefix. */
  public static @NotNull JavaeeClass create(@NotNull String javax) {
    return new JavaeeClass(javax, "jakarta." + javax.substring("javax.".length()));
  }

  public @NotNull String fqn(@NotNull JavaeeType type) {
    return type == JavaeeType.JAKARTA ? myJakarta : myJavax;
  }

  public @NotNull String fqn(@Nullable PsiElement context) {
    return fqn(JavaeeType.discover(context, this));
  }

  public String @NotNull [] all() {
    return new String[]{myJavax, myJakarta};
  }
}
