// Stands in for the IDE host: a UAST element with annotations.
package org.jetbrains.uast;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface UAnnotated extends UElement {
  @NotNull List<UAnnotation> getUAnnotations();

  default @Nullable UAnnotation findAnnotation(@NotNull String qualifiedName) {
    for (UAnnotation annotation : getUAnnotations()) {
      if (qualifiedName.equals(annotation.getQualifiedName())) return annotation;
    }
    return null;
  }
}
