package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The mapped classes of a module.
 */
public interface EntityMappings extends PersistenceMappings {
  /** The mapped class that a class is, if it is one. */
  @Nullable PersistentObject findPersistentObject(@NotNull PsiClass psiClass);

  @Override
  default @NotNull PersistenceMappingsModelHelper getModelHelper() {
    return () -> {
      Map<PsiClass, EntityListener> listeners = new LinkedHashMap<>();
      for (PersistentObject object : getPersistentObjects()) {
        if (!(object instanceof EntityBase entityBase)) continue;
        for (EntityListener listener : entityBase.getEntityListeners()) listeners.putIfAbsent(listener.getClazz().getValue(), listener);
      }
      return new ArrayList<>(listeners.values());
    };
  }
}
