package com.intellij.jpa.jpb.model.core.model;

/**
 * A source of database metadata that entity model actions work against, such as a custom database connection.
 */
public interface DataStore {
    String getName();
}
