/*
 * Query type for a collection-valued path, named after its element type.
 */
package com.intellij.jpa.ql.types;

import org.jetbrains.annotations.NotNull;

/**
 * A collection-valued path; its elements have the component type.
 */
public class QlCollectionType extends QlType {
  private final QlType myComponentType;

  public QlCollectionType(@NotNull QlType componentType) {
    // For example, a string component yields the name "collection<string>".
    this("collection<" + componentType.getName() + ">", componentType);
  }

  protected QlCollectionType(@NotNull String name, @NotNull QlType componentType) {
    // This constructor is protected so a subclass can pick its own name, as the indexed collection
    // does when it adds the index type.
    super(name);
    myComponentType = componentType;
  }

  public @NotNull QlType getComponentType() {
    return myComponentType;
  }
}
