// Stands in for the IDE host: the kinds of variables that names are suggested for.
package com.intellij.psi.codeStyle;

public enum VariableKind {
  PARAMETER
}
