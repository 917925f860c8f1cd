/*
 * A fixed set of numeric query types, each tied to a primitive Java PSI type that is fetched on
 * demand. The two big-number types have no primitive, so they are plain QlType values.
 */
package com.intellij.jpa.ql.types;

import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypes;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.function.Supplier;

/**
 * A numeric type with a primitive Java counterpart; named as HQL names it. BIG_DECIMAL and BIG_INTEGER have
 * no primitive and stay plain types.
 */
public final class QlNumericType extends QlType {
  /**
   * The method reference is not invoked here, so no PsiType is fetched until getPsiType is called.
   */
  public static final QlNumericType BYTE = new QlNumericType("byte", PsiTypes::byteType);
  public static final QlNumericType SHORT = new QlNumericType("short", PsiTypes::shortType);
  public static final QlNumericType INTEGER = new QlNumericType("integer", PsiTypes::intType);
  public static final QlNumericType LONG = new QlNumericType("long", PsiTypes::longType);
  public static final QlNumericType FLOAT = new QlNumericType("float", PsiTypes::floatType);
  public static final QlNumericType DOUBLE = new QlNumericType("double", PsiTypes::doubleType);
  public static final QlType BIG_DECIMAL = new QlType("big_decimal");
  public static final QlType BIG_INTEGER = new QlType("big_integer");

  /**
   * The six primitives run from narrowest to widest, followed by the two big types. The list mixes
   * QlNumericType and plain QlType entries, so its members cannot all be cast to QlNumericType.
   */
  public static final List<QlType> ALL = List.of(BYTE, SHORT, INTEGER, LONG, FLOAT, DOUBLE, BIG_DECIMAL, BIG_INTEGER);

  private final Supplier<PsiType> myPsiType;

  /**
   * The constructor is private, so the six constants above are the only instances.
   */
  private QlNumericType(@NotNull String name, @NotNull Supplier<PsiType> psiType) {
    super(name);
    myPsiType = psiType;
  }

  public @NotNull PsiType getPsiType() {
    // Calls the supplier on every request instead of caching its result.
    return myPsiType.get();
  }
}
