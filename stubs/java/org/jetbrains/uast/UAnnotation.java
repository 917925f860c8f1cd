// Stands in for the IDE host: a UAST annotation.
package org.jetbrains.uast;

import org.jetbrains.annotations.Nullable;

public interface UAnnotation extends UElement {
  @Nullable String getQualifiedName();
}
