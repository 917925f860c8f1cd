// Stands in for the IDE host: a primitive Java type with its widening rules.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class PsiPrimitiveType extends PsiType {
  private static final List<String> WIDENING = List.of("byte", "short", "int", "long", "float", "double");

  private final String myName;
  private final String myBoxedName;

  PsiPrimitiveType(String name, String boxedName) {
    myName = name;
    myBoxedName = boxedName;
  }

  @Override
  public @NotNull String getCanonicalText() {
    return myName;
  }

  public @Nullable String getBoxedTypeName() {
    return myBoxedName;
  }

  public @Nullable PsiClassType getBoxedType(@NotNull PsiElement context) {
    return myBoxedName == null ? null : PsiType.getTypeByName(myBoxedName, context.getProject(), context.getResolveScope());
  }

  public static @Nullable PsiPrimitiveType getUnboxedType(@Nullable PsiType type) {
    if (type == null) return null;
    for (PsiPrimitiveType primitive : PsiTypes.ALL) {
      if (type.equalsToText(primitive.myBoxedName)) return primitive;
    }
    return null;
  }

  @Override
  public boolean isAssignableFrom(@NotNull PsiType type) {
    PsiPrimitiveType from = type instanceof PsiPrimitiveType primitive ? primitive : getUnboxedType(type);
    if (from == null) return false;
    if (from.myName.equals(myName)) return true;
    if (from.myName.equals("char")) return WIDENING.indexOf(myName) >= WIDENING.indexOf("int");
    int fromRank = WIDENING.indexOf(from.myName);
    int toRank = WIDENING.indexOf(myName);
    return fromRank >= 0 && toRank > fromRank && !(from.myName.equals("byte") && myName.equals("char"));
  }
}
