// Stands in for the IDE host: something that references may point to without being PSI, such as a named graph.
package com.intellij.pom;

public interface PomTarget {
  boolean isValid();
}
