// Stands in for the IDE host: a substitution of type parameters (by name) with types.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class PsiSubstitutor {
  public static final PsiSubstitutor EMPTY = new PsiSubstitutor(new HashMap<>());

  private final Map<String, PsiType> myTypes;

  private PsiSubstitutor(Map<String, PsiType> types) {
    myTypes = types;
  }

  /** A substitutor that also puts the type for the parameter. */
  public @NotNull PsiSubstitutor put(@NotNull PsiTypeParameter parameter, @Nullable PsiType type) {
    Map<String, PsiType> types = new HashMap<>(myTypes);
    types.put(parameter.getName(), type);
    return new PsiSubstitutor(types);
  }

  /** The type put for the parameter; null where none is (a raw type). */
  public @Nullable PsiType substitute(@NotNull PsiTypeParameter parameter) {
    return myTypes.get(parameter.getName());
  }

  /** The type with a type parameter that stands as the whole type substituted. */
  public @Nullable PsiType substitute(@Nullable PsiType type) {
    return type != null && myTypes.containsKey(type.getCanonicalText()) ? myTypes.get(type.getCanonicalText()) : type;
  }
}
