// Stands in for the IDE host: the package line of a Kotlin file.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;

public class KtPackageDirective extends KtElementImpl {
  public @NotNull String getQualifiedName() {
    return getText().replaceFirst("^package", "").replaceAll("\\s", "");
  }
}
