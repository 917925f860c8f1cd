// Stands in for the IDE host: a block in braces (a function body), kept as its text.
package org.jetbrains.kotlin.psi;

public class KtBlockExpression extends KtElementImpl implements KtExpression {
}
