// Stands in for the IDE host: a UAST parameter.
package org.jetbrains.uast;

public interface UParameter extends UVariable {
}
