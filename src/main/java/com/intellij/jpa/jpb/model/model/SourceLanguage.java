package com.intellij.jpa.jpb.model.model;

/**
 * The language the entity model writes new classes in.
 */
public enum SourceLanguage {
  JAVA, KOTLIN
}
