// Stands in for the IDE host: a kind of library root.
package com.intellij.openapi.roots;

public class OrderRootType {
  public static final OrderRootType CLASSES = new OrderRootType();

  private OrderRootType() {
  }
}
