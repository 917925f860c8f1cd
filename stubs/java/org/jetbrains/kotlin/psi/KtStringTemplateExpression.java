// Stands in for the IDE host: a string literal of Kotlin, with its templates.
package org.jetbrains.kotlin.psi;

public class KtStringTemplateExpression extends KtExpressionImpl {
  /** Whether it has no ${...} or $name parts. */
  public boolean isPlain() {
    return !KtParsing.hasTemplates(getText());
  }
}
