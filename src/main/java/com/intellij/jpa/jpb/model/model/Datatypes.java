/*
 * Sorts attribute types into kinds. Datatypes.of turns a Java type into a basic type, an enum
 * wrapper, a mapped class's model or a catch-all that keeps the qualified name, trying them in
 * that order. The basic and collection kinds are enums keyed by exact qualified names, and any
 * type not matched earlier ends as an OtherDatatype.
 */
package com.intellij.jpa.jpb.model.model;

import com.intellij.jpa.model.annotations.mapping.PersistentObjectImpl;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The kinds of attribute types.
 */
public final class Datatypes {
  private Datatypes() {
  }

  /** The type of a value of a Java type: a basic type, the model of a mapped class, or another class. */
  public static @NotNull Datatype of(@NotNull PsiType type) {
    // Matching is by exact canonical text, so "int" gives PrimitiveInt and "byte[]" gives
    // ByteArray. A generic text such as "java.util.List<java.lang.String>" matches no basic type
    // and goes on to the next checks.
    String fqn = type.getCanonicalText();
    for (BasicDatatype basic : BasicDatatype.values()) {
      if (basic.getFqn().equals(fqn)) return basic;
    }
    // Only a class type can resolve to a class, so other arrays and unresolved classes fall
    // through to OtherDatatype with their text. An enum is checked before the persistence check,
    // so an enum class never becomes an entity model.
    PsiClass psiClass = type instanceof PsiClassType classType ? classType.resolve() : null;
    if (psiClass != null && psiClass.isEnum()) return new SimpleEnumPsiType(psiClass);
    return psiClass != null && PersistentObjectImpl.getPersistentObject(psiClass) != null ? EntityPsi.getInstance(psiClass) : new OtherDatatype(fqn);
  }

  /** The types that JPA maps to a column of its own. */
  public enum BasicDatatype implements Datatype {
    PrimitiveBoolean("boolean"), PrimitiveByte("byte"), PrimitiveChar("char"), PrimitiveShort("short"), PrimitiveInt("int"),
    PrimitiveLong("long"), PrimitiveFloat("float"), PrimitiveDouble("double"),
    Boolean("java.lang.Boolean"), Byte("java.lang.Byte"), Character("java.lang.Character"), Short("java.lang.Short"),
    Integer("java.lang.Integer"), Long("java.lang.Long"), Float("java.lang.Float"), Double("java.lang.Double"),
    String("java.lang.String"), BigInteger("java.math.BigInteger"), BigDecimal("java.math.BigDecimal"),
    Date("java.util.Date"), Calendar("java.util.Calendar"), SqlDate("java.sql.Date"), SqlTime("java.sql.Time"),
    SqlTimestamp("java.sql.Timestamp"), LocalDate("java.time.LocalDate"), LocalTime("java.time.LocalTime"),
    LocalDateTime("java.time.LocalDateTime"), OffsetTime("java.time.OffsetTime"), OffsetDateTime("java.time.OffsetDateTime"),
    Instant("java.time.Instant"), UUID("java.util.UUID"), ByteArray("byte[]");

    private final String myFqn;

    BasicDatatype(String fqn) {
      myFqn = fqn;
    }

    @Override
    public String getFqn() {
      return myFqn;
    }

    /**
     * Decided by the constant's name: PrimitiveInt gives true, while Integer and ByteArray give
     * false.
     */
    public boolean isPrimitive() {
      return name().startsWith("Primitive");
    }
  }

  /** The collection interfaces that JPA maps. */
  public enum CollectionDatatype implements Datatype {
    Set("java.util.Set"), List("java.util.List"), Collection("java.util.Collection"), LinkedHashSet("java.util.LinkedHashSet"),
    Map("java.util.Map");

    private final String myFqn;

    CollectionDatatype(String fqn) {
      myFqn = fqn;
    }

    @Override
    public String getFqn() {
      return myFqn;
    }

    /**
     * Exact match on a raw name: "java.util.Set" gives Set, and "java.util.ArrayList" gives null.
     */
    static @Nullable CollectionDatatype of(@NotNull String fqn) {
      for (CollectionDatatype type : values()) {
        if (type.myFqn.equals(fqn)) return type;
      }
      return null;
    }
  }

  /** A type that is neither basic nor a mapped class nor an enum. */
  public record OtherDatatype(String fqn) implements Datatype {
    @Override
    public String getFqn() {
      return fqn;
    }
  }
}
