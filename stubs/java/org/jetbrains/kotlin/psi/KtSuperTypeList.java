// Stands in for the IDE host: the supertypes of a Kotlin class, after the colon.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class KtSuperTypeList extends KtElementImpl {
  public @NotNull List<KtSuperTypeListEntry> getEntries() {
    return kids(KtSuperTypeListEntry.class);
  }
}
