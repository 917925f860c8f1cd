/*
 * Pairs each lifecycle callback kind with a display name and the annotation class that marks such
 * a method. Both values are fixed per constant and never change.
 */
package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.javaee.utils.JavaeeClass;
import org.jetbrains.annotations.NotNull;

import static com.intellij.jpa.model.common.persistence.JpaAnnotationConstants.*;

/**
 * The lifecycle callbacks a listener method may be annotated for.
 */
public enum EntityListenerMethodType {
  PRE_PERSIST("PrePersist", PRE_PERSIST_ANNO),
  POST_PERSIST("PostPersist", POST_PERSIST_ANNO),
  PRE_REMOVE("PreRemove", PRE_REMOVE_ANNO),
  POST_REMOVE("PostRemove", POST_REMOVE_ANNO),
  PRE_UPDATE("PreUpdate", PRE_UPDATE_ANNO),
  POST_UPDATE("PostUpdate", POST_UPDATE_ANNO),
  POST_LOAD("PostLoad", POST_LOAD_ANNO);

  private final String myTypeName;
  private final JavaeeClass myMethodAnnotation;

  /**
   * Runs once for each of the seven constants above, each passing its own name and annotation.
   */
  EntityListenerMethodType(String typeName, JavaeeClass methodAnnotation) {
    myTypeName = typeName;
    myMethodAnnotation = methodAnnotation;
  }

  public @NotNull String getTypeName() {
    return myTypeName;
  }

  public @NotNull JavaeeClass getMethodAnnotation() {
    return myMethodAnnotation;
  }
}
