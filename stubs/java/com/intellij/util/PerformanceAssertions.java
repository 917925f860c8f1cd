// Stands in for the IDE host: checks that slow work stays out of highlighting; this host has no highlighting pass.
package com.intellij.util;

public final class PerformanceAssertions {
  private PerformanceAssertions() {
  }

  public static void assertDoesNotAffectHighlighting() {
  }
}
