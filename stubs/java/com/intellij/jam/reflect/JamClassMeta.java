// Stands in for the IDE host: the model element of a class annotated with one of some annotations.
package com.intellij.jam.reflect;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

import java.util.function.Function;

public class JamClassMeta<T> extends JamMemberMeta<PsiClass, T> {
  public JamClassMeta(@NotNull Function<? super PsiClass, ? extends T> factory, String @NotNull ... annotations) {
    super(factory, annotations);
  }
}
