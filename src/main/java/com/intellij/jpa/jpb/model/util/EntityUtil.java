package com.intellij.jpa.jpb.model.util;

import com.intellij.jpa.model.annotations.mapping.EmbeddableImpl;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.model.annotations.mapping.MappedSuperclassImpl;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassOwner;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * Reading the entity model in read actions.
 */
public final class EntityUtil {
  private static final Map<Class<?>, Key<?>> ourKeys = new ConcurrentHashMap<>();

  private EntityUtil() {
  }

  public static <T> T ra(@NotNull Computable<T> computable) {
    return ApplicationManager.getApplication().runReadAction(computable);
  }

  /**
   * A value computed for an element in a read action and kept on it until the project's PSI changes; each computation
   * (by its class) has a value of its own.
   */
  @SuppressWarnings("unchecked")
  public static <T> @Nullable T raPsiCached(@NotNull PsiElement element, @NotNull Supplier<T> compute) {
    Key<CachedValue<T>> key = (Key<CachedValue<T>>)ourKeys.computeIfAbsent(compute.getClass(), c -> Key.create("entity model " + c.getName()));
    return ra(() -> CachedValuesManager.getCachedValue(
      element, key, () -> CachedValueProvider.Result.create(compute.get(), PsiModificationTracker.MODIFICATION_COUNT)));
  }

  /** Whether JPA maps the class: an entity, a mapped superclass or an embeddable, by its javax or jakarta annotation. */
  public static boolean isEntity(@Nullable PsiClass psiClass) {
    return psiClass != null && ra(() -> EntityImpl.ENTITY_META.getJamElement(psiClass) != null ||
                                        MappedSuperclassImpl.MAPPED_SUPERCLASS_META.getJamElement(psiClass) != null ||
                                        EmbeddableImpl.EMBEDDABLE_META.getJamElement(psiClass) != null);
  }

  /** The first class of the file that JPA maps. */
  public static @Nullable PsiClass getEntityClass(@NotNull PsiFile file) {
    return file instanceof PsiClassOwner owner ? ContainerUtil.find(owner.getClasses(), EntityUtil::isEntity) : null;
  }

  /** The first class of the file that is an entity, or, unless only entities are asked for, that JPA maps otherwise. */
  public static @Nullable PsiClass getEntityClass(@NotNull PsiFile file, boolean onlyEntities) {
    if (!onlyEntities) return getEntityClass(file);
    return file instanceof PsiClassOwner owner ? ContainerUtil.find(owner.getClasses(), c -> ra(() -> EntityImpl.ENTITY_META.getJamElement(c) != null)) : null;
  }

  public static boolean isMappedSuperclass(@Nullable PsiClass psiClass) {
    return psiClass != null && ra(() -> MappedSuperclassImpl.MAPPED_SUPERCLASS_META.getJamElement(psiClass) != null);
  }

  public static boolean isEmbeddable(@Nullable PsiClass psiClass) {
    return psiClass != null && ra(() -> EmbeddableImpl.EMBEDDABLE_META.getJamElement(psiClass) != null);
  }
}
