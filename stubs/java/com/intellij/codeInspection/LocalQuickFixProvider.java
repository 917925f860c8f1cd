// Stands in for the IDE host: a reference or element that offers fixes for its problem.
package com.intellij.codeInspection;

public interface LocalQuickFixProvider {
  LocalQuickFix[] getQuickFixes();
}
