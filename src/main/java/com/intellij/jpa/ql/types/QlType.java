package com.intellij.jpa.ql.types;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The type of a query-language expression, as far as the query tells it: a kind, not a Java class.
 */
public class QlType {
  public static final QlType DATETIME = new QlType("datetime");
  public static final QlType NUMBER = new QlType("number");
  public static final QlType STRING = new QlType("string");
  public static final QlType BOOLEAN = new QlType("boolean");
  public static final QlType ENTITY = new QlType("entity");
  public static final QlType COLLECTION = new QlType("collection");

  private final String myName;

  protected QlType(@NonNls @NotNull String name) {
    myName = name;
  }

  public @NotNull String getName() {
    return myName;
  }

  @Override
  public String toString() {
    return myName;
  }
}
