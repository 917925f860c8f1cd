/*
 * Lists the four multiplicities an attribute type's relationship can report.
 */
package com.intellij.persistence.model;

public enum RelationshipType {
  ONE_TO_ONE, ONE_TO_MANY, MANY_TO_ONE, MANY_TO_MANY
}
