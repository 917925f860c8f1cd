// Stands in for the IDE host: the imports of a Kotlin file.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class KtImportList extends KtElementImpl {
  public @NotNull List<KtImportDirective> getImports() {
    return children(KtImportDirective.class);
  }
}
