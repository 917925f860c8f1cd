package com.intellij.persistence.model;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

/**
 * The name a persistent object is shown by: its model name, else its class's short name, else "".
 */
public final class PersistentObjectNameProvider {
  private PersistentObjectNameProvider() {
  }

  public static @NotNull String getPresentableName(@NotNull PersistentObject object) {
    String name = object.getName().getValue();
    if (name != null && !name.isEmpty()) return name;
    PsiClass psiClass = object.getClazz().getValue();
    return psiClass == null || psiClass.getName() == null ? "" : psiClass.getName();
  }
}
