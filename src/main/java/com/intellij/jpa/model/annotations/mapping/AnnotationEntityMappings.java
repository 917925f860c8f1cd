/*
 * Finds a module's mapped classes by walking every class the project's short-name cache knows. It
 * keeps those inside the module's scope with dependencies and libraries for which
 * PersistentObjectImpl returns an object. Two instances are equal when they hold the same module.
 * It has no containing file or identifying element of its own.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jpa.model.common.persistence.mapping.EntityMappings;
import com.intellij.openapi.module.Module;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiShortNamesCache;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotated mapped classes that a module and its dependencies hold.
 */
public final class AnnotationEntityMappings implements EntityMappings {
  private final Module myModule;

  public AnnotationEntityMappings(@NotNull Module module) {
    myModule = module;
  }

  @Override
  public @NotNull List<? extends PersistentObject> getPersistentObjects() {
    List<PersistentObject> result = new ArrayList<>();
    // Because libraries are in the scope, annotated classes from jars are found too.
    GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule);
    // Walks all classes of the project on each call with nothing cached, so its cost grows with
    // the whole project rather than with the module.
    for (PsiClass psiClass : PsiShortNamesCache.getInstance(myModule.getProject()).getAllClasses()) {
      if (!scope.contains(psiClass)) continue;
      // A class for which no persistent object comes back is left out.
      PersistentObject object = PersistentObjectImpl.getPersistentObject(psiClass);
      if (object != null) result.add(object);
    }
    return result;
  }

  @Override
  public @Nullable PersistentObject findPersistentObject(@NotNull PsiClass psiClass) {
    // Uses the same scope test as the scan, so a class outside the module's reach gives null even
    // when it is annotated.
    return GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule).contains(psiClass)
           ? PersistentObjectImpl.getPersistentObject(psiClass) : null;
  }

  public @NotNull Module getModule() {
    return myModule;
  }

  @Override
  public @Nullable PsiFile getContainingFile() {
    return null;
  }

  @Override
  public @NotNull PsiManager getPsiManager() {
    return PsiManager.getInstance(myModule.getProject());
  }

  @Override
  public boolean equals(Object o) {
    // Module identity decides equality, matching hashCode, so two instances for one module act as
    // one key.
    return o instanceof AnnotationEntityMappings other && other.myModule == myModule;
  }

  @Override
  public int hashCode() {
    return myModule.hashCode();
  }

  @Override
  public boolean isValid() {
    // Stays valid until the module is disposed, and the classes themselves are not checked.
    return !myModule.isDisposed();
  }

  @Override
  public @Nullable PsiElement getIdentifyingPsiElement() {
    return null;
  }
}
