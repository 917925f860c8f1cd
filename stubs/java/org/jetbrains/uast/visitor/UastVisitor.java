// Stands in for the IDE host: a visitor of UAST elements; returning true from a visit skips the element's children.
package org.jetbrains.uast.visitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UFile;

public interface UastVisitor {
  boolean visitElement(@NotNull UElement node);

  default boolean visitFile(@NotNull UFile node) {
    return visitElement(node);
  }

  default boolean visitCallExpression(@NotNull UCallExpression node) {
    return visitElement(node);
  }
}
