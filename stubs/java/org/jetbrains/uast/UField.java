// Stands in for the IDE host: a UAST field.
package org.jetbrains.uast;

public interface UField extends UVariable {
}
