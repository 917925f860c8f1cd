// Stands in for the IDE host: an extension point whose extensions are keyed by language id.
package com.intellij.lang;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class LanguageExtension<T> {
  private final ExtensionPointName<LanguageExtensionPoint<T>> myName;

  public LanguageExtension(@NotNull String epName) {
    myName = ExtensionPointName.create(epName);
  }

  public @NotNull List<T> allForLanguage(@NotNull Language language) {
    List<T> result = new ArrayList<>();
    for (Language l = language; l != null; l = l.getBaseLanguage()) {
      for (LanguageExtensionPoint<T> point : myName.getExtensionList()) {
        if (l.getID().equals(point.language)) result.add(point.getInstance());
      }
    }
    return result;
  }

  /**
   * Recomputes all matches on every call just to take the first; the host caches per language.
   */
  public @Nullable T forLanguage(@NotNull Language language) {
    List<T> all = allForLanguage(language);
    return all.isEmpty() ? null : all.get(0);
  }
}
