// Stands in for the IDE host: how a problem is highlighted.
package com.intellij.codeInspection;

public enum ProblemHighlightType {
  GENERIC_ERROR_OR_WARNING, GENERIC_ERROR, WARNING, WEAK_WARNING, ERROR, LIKE_UNKNOWN_SYMBOL, INFORMATION
}
