// Stands in for the IDE host: a pattern of UAST elements.
package com.intellij.patterns.uast;

import com.intellij.patterns.ElementPattern;
import com.intellij.util.ProcessingContext;
import org.jetbrains.uast.UElement;

public interface UElementPattern<T extends UElement, Self> extends ElementPattern<T> {
  /** Whether the pattern accepts the object; the context carries what a match found for those that read it. */
  default boolean accepts(Object o, ProcessingContext context) {
    return accepts(o);
  }
}
