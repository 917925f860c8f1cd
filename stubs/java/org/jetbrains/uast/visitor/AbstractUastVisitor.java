// Stands in for the IDE host: a UAST visitor that goes into every element.
package org.jetbrains.uast.visitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UElement;

public abstract class AbstractUastVisitor implements UastVisitor {
  @Override
  public boolean visitElement(@NotNull UElement node) {
    return false;
  }
}
