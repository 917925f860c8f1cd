package com.intellij.persistence.model;

import com.intellij.javaee.model.CommonModelElement;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * A set of mapped classes: entities, mapped superclasses and embeddables.
 */
public interface PersistenceMappings extends CommonModelElement {
  @NotNull List<? extends PersistentObject> getPersistentObjects();

  @NotNull PsiManager getPsiManager();
}
