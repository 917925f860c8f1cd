/*
 * Kinds of class role; PersistenceClassRole.getIcon maps each one to an icon.
 */
package com.intellij.persistence.roles;

public enum PersistenceClassRoleEnum {
  ENTITY, MAPPED_SUPERCLASS, EMBEDDABLE, ENTITY_LISTENER
}
