// Stands in for the IDE host: how texts are compared: as they are, with lines trimmed, or ignoring all white space.
package com.intellij.diff.comparison;

public enum ComparisonPolicy {
  DEFAULT, TRIM_WHITESPACES, IGNORE_WHITESPACES
}
