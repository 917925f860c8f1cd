/*
 * The three JPA strategies for mapping an entity hierarchy to tables.
 */
package com.intellij.persistence.model;

public enum PersistenceInheritanceType {
  SINGLE_TABLE, JOINED, TABLE_PER_CLASS
}
