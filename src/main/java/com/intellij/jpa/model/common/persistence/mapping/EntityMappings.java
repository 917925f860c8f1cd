/*
 * Gives the mapped classes of a module typed views by kind. Both getEntities and the model helper
 * filter getPersistentObjects on every call, so they reflect its current contents and keep its
 * order. The helper also gathers the listeners named by every EntityBase, keeping one per listener
 * class.
 */
package com.intellij.jpa.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentSuperclass;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mapped classes of a module.
 */
public interface EntityMappings extends PersistenceMappings {
  /** The mapped class that a class is, if it is one. */
  @Nullable PersistentObject findPersistentObject(@NotNull PsiClass psiClass);

  /**
   * Filters by the local Entity type, so a platform PersistentEntity that is not a local Entity is
   * left out here but kept by the helper below.
   */
  default @NotNull List<Entity> getEntities() {
    return getPersistentObjects().stream().filter(Entity.class::isInstance).map(Entity.class::cast).toList();
  }

  @Override
  default @NotNull PersistenceMappingsModelHelper getModelHelper() {
    // A new, stateless helper on each call; each of its methods reads getPersistentObjects again.
    return new PersistenceMappingsModelHelper() {
      @Override
      public @NotNull List<? extends PersistentEntity> getPersistentEntities() {
        return objectsOf(PersistentEntity.class);
      }

      @Override
      public @NotNull List<? extends PersistentSuperclass> getPersistentSuperclasses() {
        return objectsOf(PersistentSuperclass.class);
      }

      @Override
      public @NotNull List<? extends PersistentEmbeddable> getPersistentEmbeddables() {
        return objectsOf(PersistentEmbeddable.class);
      }

      // Keeps the objects that are instances of kind, in their original order; an object of
      // several kinds appears in each matching list.
      private <T> List<T> objectsOf(Class<T> kind) {
        return getPersistentObjects().stream().filter(kind::isInstance).map(kind::cast).toList();
      }

      @Override
      public @NotNull List<? extends PersistenceListener> getPersistentListeners() {
        // Keyed by listener class so that a listener named by several classes appears once, in
        // first-seen order: for example, A naming L1, L2 and B naming L2, L3 gives L1, L2, L3.
        Map<PsiClass, EntityListener> listeners = new LinkedHashMap<>();
        for (PersistentObject object : getPersistentObjects()) {
          if (!(object instanceof EntityBase entityBase)) continue;
          // putIfAbsent keeps the first listener object seen for a class; LinkedHashMap accepts a
          // null key, so every listener whose class value is null collapses into one entry.
          for (EntityListener listener : entityBase.getEntityListeners()) listeners.putIfAbsent(listener.getClazz().getValue(), listener);
        }
        return new ArrayList<>(listeners.values());
      }
    };
  }
}
