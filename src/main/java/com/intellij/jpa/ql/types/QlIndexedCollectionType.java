package com.intellij.jpa.ql.types;

import org.jetbrains.annotations.NotNull;

/**
 * A list (indexed by number) or a map (indexed by its key type); KEY, VALUE and ENTRY select its parts.
 */
public class QlIndexedCollectionType extends QlCollectionType {
  private final QlType myIndexType;

  public QlIndexedCollectionType(@NotNull QlType indexType, @NotNull QlType componentType) {
    super("collection<" + indexType.getName() + ", " + componentType.getName() + ">", componentType);
    myIndexType = indexType;
  }

  public @NotNull QlType getIndexType() {
    return myIndexType;
  }

  public @NotNull QlType getEntryType() {
    return new QlType("entry<" + myIndexType.getName() + ", " + getComponentType().getName() + ">");
  }
}
