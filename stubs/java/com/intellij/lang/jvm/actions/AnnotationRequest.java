// Stands in for the IDE host: an annotation a request adds.
package com.intellij.lang.jvm.actions;

import org.jetbrains.annotations.NotNull;

public interface AnnotationRequest {
  @NotNull String getQualifiedName();

  boolean isValid();
}
