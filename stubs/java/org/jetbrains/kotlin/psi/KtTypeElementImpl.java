// Stands in for the IDE host: a type of another form (a function type), kept as its text.
package org.jetbrains.kotlin.psi;

public class KtTypeElementImpl extends KtElementImpl implements KtTypeElement {
}
