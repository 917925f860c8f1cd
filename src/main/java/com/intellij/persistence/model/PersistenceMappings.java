package com.intellij.persistence.model;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * A set of mapped classes: entities, mapped superclasses and embeddables.
 */
public interface PersistenceMappings extends CommonModelElement {
  @NotNull List<? extends PersistentObject> getPersistentObjects();

  @NotNull PsiManager getPsiManager();

  @NotNull PersistenceMappingsModelHelper getModelHelper();

  /** The XML file the mappings are read from; null for mappings read from annotations. */
  @Nullable PsiFile getContainingFile();
}
