package com.intellij.jpa.jpb.model.util;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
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
}
