// Stands in for the IDE host: a condition on an element.
package com.intellij.patterns;

public interface ElementPattern<T> {
  boolean accepts(Object o);
}
