// Stands in for the IDE host: null-safe comparisons; null comes first.
package com.intellij.openapi.util;

import org.jetbrains.annotations.Nullable;

public final class Comparing {
  private Comparing() {
  }

  public static <T extends Comparable<? super T>> int compare(@Nullable T o1, @Nullable T o2) {
    if (o1 == o2) return 0;
    if (o1 == null) return -1;
    if (o2 == null) return 1;
    return o1.compareTo(o2);
  }
}
