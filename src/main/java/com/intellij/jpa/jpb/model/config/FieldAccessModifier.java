package com.intellij.jpa.jpb.model.config;

/**
 * The access modifier of the fields the entity model generates.
 */
public enum FieldAccessModifier {
  PRIVATE, PACKAGE_PRIVATE, PROTECTED, PUBLIC
}
