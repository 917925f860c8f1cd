/*
 * Answers queries about a facet's model: a class's attributes along its mapped hierarchy, the
 * attributes a field or getter maps to, and the facets that can see an element. queryAttributes
 * walks from the object to each higher mapped ancestor through superObject, which finds the
 * nearest superclass that the facet's annotation mappings know. The unit is only stored and handed
 * back by getUnit.
 */
package com.intellij.persistence.util;

import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Queries the model of a facet and unit. A mapped class's attributes include those it inherits from mapped superclasses
 * and entities above it.
 */
public final class PersistenceModelBrowser {
  private final @Nullable PersistenceFacet myFacet;
  private final PersistencePackage myUnit;

  PersistenceModelBrowser(@Nullable PersistenceFacet facet, @Nullable PersistencePackage unit) {
    myFacet = facet;
    myUnit = unit;
  }

  public @NotNull Query<PersistentAttribute> queryAttributes(@NotNull PersistentObject object) {
    return new Query<>(() -> {
      // Collects the object's own attributes first, then those of each mapped ancestor, nearest
      // first.
      List<PersistentAttribute> result = new ArrayList<>();
      Set<PsiClass> visited = new HashSet<>();
      for (PersistentObject current = object; current != null; current = superObject(current)) {
        PsiClass psiClass = current.getClazz().getValue();
        // The walk stops at an object with no class or at a class already visited, so a cyclic
        // hierarchy cannot loop forever.
        if (psiClass == null || !visited.add(psiClass)) break;
        result.addAll(current.getObjectModelHelper().getAttributes());
      }
      return result;
    });
  }

  private @Nullable PersistentObject superObject(@NotNull PersistentObject object) {
    PsiClass psiClass = object.getClazz().getValue();
    PsiClass superClass = psiClass == null ? null : psiClass.getSuperClass();
    Set<PsiClass> seen = new HashSet<>();
    // Without a facet nothing is searched, and the seen set ends the walk if superclass links
    // cycle. Unmapped classes in between are skipped: for Entity extends plain Base extends
    // MappedSuper, the result is MappedSuper's object.
    while (superClass != null && myFacet != null && seen.add(superClass)) {
      PsiClass candidate = superClass;
      PersistentObject found = myFacet.getAnnotationEntityMappings().getPersistentObjects().stream()
        .filter(o -> o.getClazz().getValue() == candidate).findFirst().orElse(null);
      if (found != null) return found;
      superClass = superClass.getSuperClass();
    }
    return null;
  }

  /** The attributes that a field or getter is, in the mapped class that declares it. */
  public @NotNull List<PersistentAttribute> getPersistenceAttributes(@NotNull PsiMember member) {
    PsiClass owner = member.getContainingClass();
    // The object is found from the owner class through PersistentObjectImpl, not through this
    // browser's facet.
    PersistentObject object = owner == null ? null : com.intellij.jpa.model.annotations.mapping.PersistentObjectImpl.getPersistentObject(owner);
    if (object == null) return List.of();
    List<PersistentAttribute> result = new ArrayList<>();
    for (PersistentAttribute attribute : object.getObjectModelHelper().getAttributes()) {
      // Only attributes declared by the owner class itself are compared, matching the member by
      // equals.
      if (member.equals(attribute.getPsiMember())) result.add(attribute);
    }
    return result;
  }

  /** The facets that see an element: those of its module and of the modules that depend on it. */
  public @NotNull Query<PersistenceFacet> queryPersistenceFacets(@NotNull PsiElement element) {
    return new Query<>(() -> {
      Module module = ModuleUtilCore.findModuleForPsiElement(element);
      // This returns the same facets as getAllPersistenceFacetsWithDependencies, and an empty list
      // when the element has no module.
      return module == null ? List.of() : PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module);
    });
  }

  public @Nullable PersistencePackage getUnit() {
    return myUnit;
  }
}
