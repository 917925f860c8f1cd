// Stands in for the IDE host: the primary constructor of a Kotlin class: its parameters after the class name.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class KtPrimaryConstructor extends KtDeclarationImpl implements KtDeclarationWithBody {
  public @Nullable KtParameterList getValueParameterList() {
    return kid(KtParameterList.class);
  }

  public @NotNull List<KtParameter> getValueParameters() {
    KtParameterList list = getValueParameterList();
    return list == null ? List.of() : list.getParameters();
  }
}
