// Stands in for the IDE host: array constants.
package com.intellij.util;

public class ArrayUtilRt {
  public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
}
