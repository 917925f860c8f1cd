/*
 * Exposes a module's implicit unit through the PersistencePackage interface, deriving its name,
 * validity, PSI manager and identity from the module of the wrapped configuration. Two units over
 * the same module are equal, whichever configuration object holds them.
 */
package com.intellij.jpa.model.implicit;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jpa.facet.JpaModuleConfiguration;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.helpers.PersistenceUnitModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The persistence unit of a module without persistence.xml, named after the module: it manages all the module's
 * mapped classes, and its settings come from the module's properties files and code.
 */
@Presentation(icon = "icons.JavaUltimateIcons.Javaee.PersistenceUnit")
public final class VirtualPersistenceUnit implements PersistencePackage {
  private final JpaModuleConfiguration myFacet;

  public VirtualPersistenceUnit(@NotNull JpaModuleConfiguration facet) {
    myFacet = facet;
  }

  @Override
  public @NotNull GenericValue<String> getName() {
    return ReadOnlyGenericValue.getInstance(myFacet.getModule().getName());
  }

  @Override
  public @NotNull PersistenceUnitModelHelper getModelHelper() {
    // A fresh helper on each call, built from the same configuration.
    return new VirtualPersistenceUnitModelHelper(myFacet);
  }

  @Override
  public boolean includesClass(@NotNull PsiClass psiClass) {
    // Accepts every class, so membership never filters anything for this unit.
    return true;
  }

  @Override
  public boolean isValid() {
    // Stays valid until the module is disposed.
    return !myFacet.getModule().isDisposed();
  }

  @Override
  public @Nullable PsiElement getIdentifyingPsiElement() {
    // No XML element declares this unit, so there is nothing to return.
    return null;
  }

  @Override
  public @NotNull PsiManager getPsiManager() {
    return PsiManager.getInstance(myFacet.getModule().getProject());
  }

  @Override
  public boolean equals(Object o) {
    // Compares modules by reference, which matches hashCode using the module; a different
    // configuration for the same module still counts as equal.
    return o instanceof VirtualPersistenceUnit other && other.myFacet.getModule() == myFacet.getModule();
  }

  @Override
  public int hashCode() {
    return myFacet.getModule().hashCode();
  }

  @Override
  public String toString() {
    return "VirtualPersistenceUnit(" + myFacet.getModule().getName() + ")";
  }
}
