// Stands in for the IDE host: counts changes of PSI, per language.
package com.intellij.psi.util;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PsiModificationTracker extends SimpleModificationTracker {
  /** A dependency of cached values on any change of the project's PSI. */
  public static final com.intellij.openapi.util.Key<Object> MODIFICATION_COUNT = com.intellij.openapi.util.Key.create("MODIFICATION_COUNT");
  private final Map<Language, SimpleModificationTracker> myPerLanguage = new ConcurrentHashMap<>();

  public PsiModificationTracker(Project project) {
  }

  public static @NotNull PsiModificationTracker getInstance(@NotNull Project project) {
    return project.getService(PsiModificationTracker.class);
  }

  public @NotNull ModificationTracker forLanguage(@NotNull Language language) {
    return myPerLanguage.computeIfAbsent(language, l -> new SimpleModificationTracker());
  }
}
