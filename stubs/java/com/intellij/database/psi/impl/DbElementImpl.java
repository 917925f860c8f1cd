// Stands in for the IDE host: PSI of a table or column of a data source; navigating opens it in the database view.
package com.intellij.database.psi.impl;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbTable;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.project.Project;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.FakePsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class DbElementImpl extends FakePsiElement implements DbElement, Navigatable {
  private final DbDataSource myDataSource;
  private final DasObject myObject;

  /** The PSI of a table or a column. */
  public static @NotNull DbElementImpl create(@NotNull DbDataSource dataSource, @NotNull DasObject object) {
    return object instanceof DasColumn ? new Column(dataSource, object) : new Table(dataSource, object);
  }

  private DbElementImpl(@NotNull DbDataSource dataSource, @NotNull DasObject object) {
    myDataSource = dataSource;
    myObject = object;
  }

  @Override
  public @NotNull DasObject getDasObject() {
    return myObject;
  }

  @Override
  public @NotNull DbDataSource getDataSource() {
    return myDataSource;
  }

  @Override
  public @NotNull String getName() {
    return myObject.getName();
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return myObject.getKind();
  }

  @Override
  public @Nullable DasObject getDasParent() {
    return myObject.getDasParent();
  }

  @Override
  public @NotNull List<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
    return myObject.getDasChildren(kind);
  }

  @Override
  public @NotNull Project getProject() {
    return myDataSource.getProject();
  }

  @Override
  public PsiElement getParent() {
    return myDataSource;
  }

  @Override
  public String getText() {
    return getName();
  }

  @Override
  public void navigate(boolean requestFocus) {
    DatabaseView.getInstance(getProject()).select(this);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DbElementImpl other && other.myObject == myObject && other.myDataSource.equals(myDataSource);
  }

  @Override
  public int hashCode() {
    return myObject.hashCode();
  }

  @Override
  public String toString() {
    return myObject.toString();
  }

  private static final class Table extends DbElementImpl implements DbTable {
    Table(DbDataSource dataSource, DasObject object) {
      super(dataSource, object);
    }
  }

  private static final class Column extends DbElementImpl implements DbColumn {
    Column(DbDataSource dataSource, DasObject object) {
      super(dataSource, object);
    }

    @Override
    public @NotNull DasTable getTable() {
      return ((DasColumn)getDasObject()).getTable();
    }

    @Override
    public @NotNull String getDataType() {
      return ((DasColumn)getDasObject()).getDataType();
    }
  }
}
