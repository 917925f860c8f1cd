// Stands in for the IDE host: the schemas, tables and columns read from a database's JDBC metadata.
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class DasModelObject implements DasObject {
  private final String myName;
  private final ObjectKind myKind;
  private final DasModelObject myParent;
  private final List<DasModelObject> myChildren = new ArrayList<>();

  public DasModelObject(@NotNull String name, @NotNull ObjectKind kind, @Nullable DasModelObject parent) {
    myName = name;
    myKind = kind;
    myParent = parent;
    if (parent != null) parent.myChildren.add(this);
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return myKind;
  }

  @Override
  public @Nullable DasModelObject getDasParent() {
    return myParent;
  }

  @Override
  public @NotNull List<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
    return myChildren.stream().filter(c -> kind == null || c.myKind == kind).toList();
  }

  @Override
  public String toString() {
    return myKind + " " + myName;
  }

  public static final class Table extends DasModelObject implements DasTable {
    public Table(@NotNull String name, @NotNull DasModelObject schema) {
      super(name, ObjectKind.TABLE, schema);
    }
  }

  public static final class Column extends DasModelObject implements DasColumn {
    private final String myDataType;
    private boolean myPrimary;

    public Column(@NotNull String name, @NotNull Table table, @Nullable String dataType) {
      super(name, ObjectKind.COLUMN, table);
      myDataType = dataType == null ? "" : dataType;
    }

    @Override
    public @NotNull DasTable getTable() {
      return (DasTable)getDasParent();
    }

    @Override
    public @NotNull String getDataType() {
      return myDataType;
    }

    public boolean isPrimary() {
      return myPrimary;
    }

    public void setPrimary(boolean primary) {
      myPrimary = primary;
    }
  }
}
