// Stands in for the IDE host: the model element of a member annotated with one of some annotations, made once per member.
package com.intellij.jam.reflect;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiModifierListOwner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.function.Function;

public class JamMemberMeta<Psi extends PsiModifierListOwner, T> {
  private final Function<? super Psi, ? extends T> myFactory;
  private final List<String> myAnnotations;
  private final Key<T> myKey = Key.create("JAM " + this);

  public JamMemberMeta(@NotNull Function<? super Psi, ? extends T> factory, String @NotNull ... annotations) {
    myFactory = factory;
    myAnnotations = List.of(annotations);
  }

  public @NotNull List<String> getAnnotations() {
    return myAnnotations;
  }

  public boolean isAnnotated(@NotNull Psi member) {
    return myAnnotations.stream().anyMatch(member::hasAnnotation);
  }

  public @Nullable T getJamElement(@NotNull Psi member) {
    // Cached in the member's user data and never dropped, unlike the host, whose JAM elements are
    // rebuilt after PSI changes.
    if (!isAnnotated(member)) return null;
    T element = member.getUserData(myKey);
    if (element == null) {
      element = myFactory.apply(member);
      member.putUserData(myKey, element);
    }
    return element;
  }
}
