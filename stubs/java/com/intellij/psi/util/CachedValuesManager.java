// Stands in for the IDE host: caches a computed value on a holder until one of its dependencies changes.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CachedValuesManager {
  private static final Map<Class<?>, Key<Cached>> ourKeys = new ConcurrentHashMap<>();

  private final Project myProject;

  public CachedValuesManager(Project project) {
    myProject = project;
  }

  public static @NotNull CachedValuesManager getManager(@NotNull Project project) {
    return project.getService(CachedValuesManager.class);
  }

  private record Cached(Object value, Object[] dependencies, long[] stamps) {
  }

  private boolean isUpToDate(Cached cached) {
    for (int i = 0; i < cached.dependencies().length; i++) {
      if (stamp(cached.dependencies()[i]) != cached.stamps()[i]) return false;
    }
    return true;
  }

  private long stamp(Object dependency) {
    if (dependency == PsiModificationTracker.MODIFICATION_COUNT) return PsiModificationTracker.getInstance(myProject).getModificationCount();
    return dependency instanceof ModificationTracker tracker ? tracker.getModificationCount() : 0;
  }

  @SuppressWarnings("unchecked")
  public <T> T getCachedValue(@NotNull UserDataHolder holder, @NotNull CachedValueProvider<T> provider) {
    Key<Cached> key = ourKeys.computeIfAbsent(provider.getClass(), c -> Key.create("cached " + c.getName()));
    Cached cached = holder.getUserData(key);
    if (cached == null || !isUpToDate(cached)) {
      CachedValueProvider.Result<T> result = provider.compute();
      Object[] dependencies = result.getDependencyItems();
      long[] stamps = new long[dependencies.length];
      for (int i = 0; i < dependencies.length; i++) stamps[i] = stamp(dependencies[i]);
      cached = new Cached(result.getValue(), dependencies, stamps);
      holder.putUserData(key, cached);
    }
    return (T)cached.value();
  }
}
