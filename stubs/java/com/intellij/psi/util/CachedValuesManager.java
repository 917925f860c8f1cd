// Stands in for the IDE host: caches a computed value on a holder until one of its dependencies changes.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CachedValuesManager {
  private static final Map<Class<?>, Key<CachedValue<?>>> ourKeys = new ConcurrentHashMap<>();

  private final Project myProject;

  public CachedValuesManager(Project project) {
    myProject = project;
  }

  public static @NotNull CachedValuesManager getManager(@NotNull Project project) {
    return project.getService(CachedValuesManager.class);
  }

  private record Cached(Object getValue, Object[] dependencies, long[] stamps) implements CachedValue<Object> {
  }

  private boolean isUpToDate(Cached cached) {
    for (int i = 0; i < cached.dependencies().length; i++) {
      if (stamp(cached.dependencies()[i]) != cached.stamps()[i]) return false;
    }
    return true;
  }

  private long stamp(Object dependency) {
    if (dependency == PsiModificationTracker.MODIFICATION_COUNT) return PsiModificationTracker.getInstance(myProject).getModificationCount();
    // Any other dependency, such as a PSI element or a virtual file, stamps 0 and so never makes
    // the value stale; the platform tracks those kinds too.
    return dependency instanceof ModificationTracker tracker ? tracker.getModificationCount() : 0;
  }

  public <T> T getCachedValue(@NotNull UserDataHolder holder, @NotNull CachedValueProvider<T> provider) {
    return cachedValue(holder, keyOf(provider), provider);
  }

  public static <T> T getCachedValue(@NotNull PsiElement psi, @NotNull CachedValueProvider<T> provider) {
    return getManager(psi.getProject()).cachedValue(psi, keyOf(provider), provider);
  }

  private static Key<CachedValue<?>> keyOf(CachedValueProvider<?> provider) {
    return ourKeys.computeIfAbsent(provider.getClass(), c -> Key.create("cached " + c.getName()));
  }

  /** A value cached under a key of the caller's, for callers whose providers share a class. */
  public static <T> T getCachedValue(@NotNull PsiElement psi, @NotNull Key<CachedValue<T>> key, @NotNull CachedValueProvider<T> provider) {
    return getManager(psi.getProject()).cachedValue(psi, key, provider);
  }

  @SuppressWarnings("unchecked")
  private <T> T cachedValue(@NotNull UserDataHolder holder, @NotNull Key<? extends CachedValue<?>> key, @NotNull CachedValueProvider<T> provider) {
    Key<Cached> cachedKey = (Key<Cached>)key;
    Cached cached = holder.getUserData(cachedKey);
    if (cached == null || !isUpToDate(cached)) {
      CachedValueProvider.Result<T> result = provider.compute();
      Object[] dependencies = result.getDependencyItems();
      long[] stamps = new long[dependencies.length];
      for (int i = 0; i < dependencies.length; i++) stamps[i] = stamp(dependencies[i]);
      cached = new Cached(result.getValue(), dependencies, stamps);
      holder.putUserData(cachedKey, cached);
    }
    return (T)cached.getValue();
  }

  /** A value cached on a holder under a key of the caller's; with trackValue, the value is also a dependency of itself. */
  public <T> T getCachedValue(@NotNull UserDataHolder holder, @NotNull Key<CachedValue<T>> key, @NotNull CachedValueProvider<T> provider,
                              boolean trackValue) {
    return cachedValue(holder, key, !trackValue ? provider : () -> {
      CachedValueProvider.Result<T> result = provider.compute();
      Object[] dependencies = java.util.Arrays.copyOf(result.getDependencyItems(), result.getDependencyItems().length + 1);
      dependencies[dependencies.length - 1] = result.getValue();
      return CachedValueProvider.Result.create(result.getValue(), dependencies);
    });
  }
}
