/*
 * Declares the extension point through which other plug-ins add actions to persistence gutter
 * popups: one method supplies actions for an entity, the other for a persistent attribute.
 */
package com.intellij.jpa;

import com.intellij.jpa.facet.JpaModuleConfiguration;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPsiElementPointer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/**
 * More actions for the popups of the persistence gutter icons, from other plug-ins.
 */
public interface JpaEntityLineMarkerActionsProvider {
  /**
   * Implementations are registered under this name.
   */
  ExtensionPointName<JpaEntityLineMarkerActionsProvider> EP_NAME = ExtensionPointName.create("com.intellij.jpa.entityLineMarkerActionsProvider");

  /**
   * The entity comes as a smart pointer, which can be re-resolved after the code changes; the
   * configuration may be null, so actions must cope without it.
   */
  @NotNull Collection<? extends AnAction> getEntityActions(@NotNull SmartPsiElementPointer<PsiElement> entityPointer,
                                                           @Nullable JpaModuleConfiguration configuration);

  /**
   * The attribute and its anchor come as separate pointers; the attribute model may be null, so
   * actions must work from the pointers alone.
   */
  @NotNull Collection<? extends AnAction> getAttributeActions(@NotNull SmartPsiElementPointer<PsiElement> attributePointer,
                                                              @NotNull SmartPsiElementPointer<PsiElement> anchorPointer,
                                                              @Nullable PersistentAttribute attribute);
}
