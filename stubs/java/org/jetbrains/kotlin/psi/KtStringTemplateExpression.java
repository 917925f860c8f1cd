// Stands in for the IDE host: a string literal, with or without templates.
package org.jetbrains.kotlin.psi;

public class KtStringTemplateExpression extends KtElementImpl implements KtExpression {
  public boolean hasInterpolation() {
    return getText().contains("$");
  }
}
