// Stands in for the IDE host: a table of a database.
package com.intellij.database.model;

public interface DasTable extends DasObject {
}
