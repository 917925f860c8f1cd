// Stands in for the IDE host: helpers over merged model elements.
package com.intellij.util.xml;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class ModelMergerUtil {
  private ModelMergerUtil() {
  }

  /** The first implementation of that class behind a merged element, or the element itself when it is one. */
  public static <T, V> V getImplementation(@org.jetbrains.annotations.Nullable T element, @NotNull Class<V> aClass) {
    for (Object implementation : element == null ? List.of() : getFilteredImplementations(element)) {
      if (aClass.isInstance(implementation)) return aClass.cast(implementation);
    }
    return null;
  }

  /** The implementations behind a merged element, or the element itself. */
  @SuppressWarnings("unchecked")
  public static <T> @NotNull List<T> getFilteredImplementations(@NotNull T element) {
    return element instanceof MergedObject<?> merged ? (List<T>)merged.getImplementations() : List.of(element);
  }
}
