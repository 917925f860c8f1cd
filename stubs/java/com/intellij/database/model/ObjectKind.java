// Stands in for the IDE host: the kinds of database objects.
package com.intellij.database.model;

public enum ObjectKind {
  SCHEMA, TABLE, COLUMN
}
