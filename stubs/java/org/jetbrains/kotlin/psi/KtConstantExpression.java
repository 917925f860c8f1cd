// Stands in for the IDE host: a literal of Kotlin: a number, a character, true, false or null; its node type tells which.
package org.jetbrains.kotlin.psi;

public class KtConstantExpression extends KtExpressionImpl {
}
