// Stands in for the IDE host: a processor that goes on over every element.
package com.intellij.util;

public class CommonProcessor<T> implements Processor<T> {
  @Override
  public boolean process(T t) {
    return true;
  }
}
