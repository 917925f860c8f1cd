// Stands in for the IDE host: a Kotlin element that annotations can be written on.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface KtAnnotated extends KtElement {
  @NotNull List<KtAnnotationEntry> getAnnotationEntries();
}
