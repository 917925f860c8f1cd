// Stands in for the IDE host: a Kotlin expression of a form the stand-in keeps as its parts (operators, lambdas...).
package org.jetbrains.kotlin.psi;

public class KtExpressionImpl extends KtElementImpl implements KtExpression {
}
