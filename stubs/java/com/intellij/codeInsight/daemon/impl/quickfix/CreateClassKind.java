// Stands in for the IDE host: the kind of class a fix creates.
package com.intellij.codeInsight.daemon.impl.quickfix;

public enum CreateClassKind {
  CLASS, INTERFACE, ENUM, ANNOTATION, RECORD
}
