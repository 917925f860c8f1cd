// Stands in for the IDE host: one import of a Kotlin file: import a.b.C [as D], or a.b.*.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.kotlin.name.FqName;

public class KtImportDirective extends KtElementImpl {
  private String[] parts() {
    return getText().replaceFirst("^import", "").trim().split("\\s+as\\s+");
  }

  public @Nullable FqName getImportedFqName() {
    String name = parts()[0].replaceAll("\\s", "");
    return new FqName(name.endsWith(".*") ? name.substring(0, name.length() - 2) : name);
  }

  public boolean isAllUnder() {
    return parts()[0].replaceAll("\\s", "").endsWith(".*");
  }

  public @Nullable String getAliasName() {
    String[] parts = parts();
    return parts.length > 1 ? parts[1].trim() : null;
  }
}
