package com.intellij.persistence;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.persistence.model.manipulators.PersistenceManipulatorsRegistry;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.persistence.util.PersistenceModelBrowser;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Objects;

/**
 * The entry to the persistence model's services.
 */
public final class PersistenceHelper {
  private static final PersistenceHelper ourHelper = new PersistenceHelper();
  private final PersistenceManipulatorsRegistry myManipulatorsRegistry = new PersistenceManipulatorsRegistry();

  public static @NotNull PersistenceHelper getHelper() {
    return ourHelper;
  }

  /** A browser over all facets, for queries that start from an element rather than a facet. */
  public @NotNull PersistenceModelBrowser getSharedModelBrowser() {
    return PersistenceCommonUtil.createSharedModelBrowser();
  }

  public @NotNull PersistenceManipulatorsRegistry getManipulatorsRegistry() {
    return myManipulatorsRegistry;
  }

  /** Runs a change of the model as one write command over the elements it changes. */
  public void runCompositeWriteCommandAction(@NotNull Project project, @NotNull String name, @NotNull Collection<PsiElement> elements,
                                             @NotNull Ref<ProgressIndicator> progress, @NotNull Runnable runnable) {
    PsiFile[] files = elements.stream().map(PsiElement::getContainingFile).filter(Objects::nonNull).distinct().toArray(PsiFile[]::new);
    WriteCommandAction.runWriteCommandAction(project, name, null, runnable, files);
  }
}
