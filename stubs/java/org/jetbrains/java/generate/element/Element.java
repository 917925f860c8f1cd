// Stands in for the IDE host: a field or method as the toString templates see it: its name, how code reads it, whether it is not null.
package org.jetbrains.java.generate.element;

import org.jetbrains.annotations.NotNull;

public record Element(@NotNull String getName, @NotNull String getAccessor, boolean isNotNull) {
}
