// Stands in for the IDE host: the form of a type: a user type, a nullable type or another (function) type.
package org.jetbrains.kotlin.psi;

public interface KtTypeElement extends KtElement {
}
