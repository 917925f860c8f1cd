/*
 * Finds persistence facets for modules and projects, and works out what role a class plays in each
 * facet and unit. getPersistenceRoles is the core: it takes the facets that can see the class's
 * module, matches the class against each facet's annotation mappings and the entity listeners
 * those mappings name, and emits roles per unit. mapPersistenceRoles runs every class in the
 * project through it, and PersistenceUtil and PersistenceModelBrowser build on the facet lookups.
 * A module yields at most one facet, taken from JpaConfigurationModel.
 */
package com.intellij.persistence.util;

import com.intellij.jpa.facet.JpaConfigurationModel;
import com.intellij.jpa.model.common.persistence.mapping.EntityBase;
import com.intellij.jpa.model.common.persistence.mapping.EntityListener;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.jpa.model.common.persistence.mapping.Embeddable;
import com.intellij.jpa.model.common.persistence.mapping.Entity;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiShortNamesCache;
import com.intellij.util.Query;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Function;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PersistenceCommonUtil {
  private PersistenceCommonUtil() {
  }

  public static @NotNull List<PersistenceFacet> getAllPersistenceFacets(@NotNull Module module) {
    // A null configuration gives an empty list, so callers can add the result without a null
    // check.
    PersistenceFacet facet = JpaConfigurationModel.getConfiguration(module);
    return facet == null ? List.of() : List.of(facet);
  }

  public static @NotNull List<PersistenceFacet> getAllPersistenceFacets(@NotNull Project project) {
    List<PersistenceFacet> result = new ArrayList<>();
    // The result follows the order of project.getModules().
    for (Module module : project.getModules()) result.addAll(getAllPersistenceFacets(module));
    return result;
  }

  /** The facets of a module and of the modules that depend on it, which see its classes. */
  public static @NotNull List<PersistenceFacet> getAllPersistenceFacetsWithDependencies(@NotNull Module module) {
    // The LinkedHashSet drops a facet that is reached twice and keeps the module's own facet
    // first, followed by its dependents in module order.
    Set<PersistenceFacet> result = new LinkedHashSet<>(getAllPersistenceFacets(module));
    for (Module other : module.getProject().getModules()) {
      if (other.getDependencies().contains(module)) result.addAll(getAllPersistenceFacets(other));
    }
    return new ArrayList<>(result);
  }

  public static @NotNull PersistenceModelBrowser createFacetAndUnitModelBrowser(@Nullable PersistenceFacet facet,
                                                                                @Nullable PersistencePackage unit,
                                                                                @Nullable Object filter) {
    return new PersistenceModelBrowser(facet, unit);
  }

  /**
   * Maps the persistence roles of the project's classes in a facet (and unit, if given) and adds the non-null results
   * to the collection, which it returns.
   */
  public static <T, C extends Collection<T>> @NotNull C mapPersistenceRoles(@NotNull C result, @NotNull Project project, @NotNull PersistenceFacet facet,
                                                                           @Nullable PersistencePackage unit,
                                                                           @NotNull Function<? super PersistenceClassRole, ? extends T> mapping) {
    // Classes outside the facet's module, its dependencies and its libraries are skipped before
    // the costlier role lookup.
    GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(facet.getModule());
    for (PsiClass psiClass : PsiShortNamesCache.getInstance(project).getAllClasses()) {
      if (!scope.contains(psiClass)) continue;
      for (PersistenceClassRole role : getPersistenceRoles(psiClass)) {
        // A null unit accepts roles from every unit of the facet. Otherwise the role's unit must
        // equal it, so roles that have a null unit are dropped.
        if (!role.getFacet().equals(facet) || unit != null && !unit.equals(role.getPersistenceUnit())) continue;
        T value = mapping.apply(role);
        // Null mapping results are not added, so the mapping function can also act as a filter.
        if (value != null) result.add(value);
      }
    }
    return result;
  }

  public static @NotNull Query<PersistentObject> queryPersistentObjects(@NotNull PersistenceMappings mappings) {
    return new Query<>(mappings::getPersistentObjects);
  }

  /** The mapping files of a unit, default and listed, that are of that type. */
  public static <T extends PersistenceMappings> @NotNull List<T> getDomEntityMappings(@NotNull Class<T> type, @NotNull PersistencePackage unit,
                                                                                     @NotNull PersistenceFacet facet) {
    List<T> result = new ArrayList<>();
    // Default mappings come first, in their own order.
    for (PersistenceMappings mappings : facet.getDefaultEntityMappings(unit)) {
      if (type.isInstance(mappings)) result.add(type.cast(mappings));
    }
    for (GenericValue<T> mappingFile : unit.getModelHelper().getMappingFiles(type)) {
      // A listed file that is missing or of another type has a null value and is skipped. A file
      // already added from the defaults is not added again, because contains compares with equals.
      if (mappingFile.getValue() != null && !result.contains(mappingFile.getValue())) result.add(mappingFile.getValue());
    }
    return result;
  }

  public static @NotNull PersistenceModelBrowser createSharedModelBrowser() {
    // With no facet, superObject never finds a superclass, so queryAttributes returns only the
    // object's own attributes.
    return new PersistenceModelBrowser(null, null);
  }

  /**
   * What a class is in each unit of the facets that see it: a mapped class, or a listener that a mapped class names.
   */
  public static PersistenceClassRole @NotNull [] getPersistenceRoles(@NotNull PsiClass psiClass) {
    Module module = ModuleUtilCore.findModuleForPsiElement(psiClass);
    // A class that belongs to no module gets an empty array.
    if (module == null) return new PersistenceClassRole[0];
    List<PersistenceClassRole> roles = new ArrayList<>();
    for (PersistenceFacet facet : getAllPersistenceFacetsWithDependencies(module)) {
      List<? extends PersistencePackage> units = facet.getPersistenceUnits();
      // A facet with no units still produces roles: the single null entry makes the loop run once
      // with a null unit.
      List<PersistencePackage> unitsOrNone = units.isEmpty() ? java.util.Collections.singletonList(null) : new ArrayList<>(units);
      // The class is matched by identity against each object's PsiClass, and the first match wins.
      PersistentObject object = facet.getAnnotationEntityMappings().getPersistentObjects().stream()
        .filter(o -> o.getClazz().getValue() == psiClass).findFirst().orElse(null);
      List<EntityListener> listeners = new ArrayList<>();
      for (PersistentObject other : facet.getAnnotationEntityMappings().getPersistentObjects()) {
        if (!(other instanceof EntityBase entityBase)) continue;
        // A class named as a listener by two entities is collected twice, so it gets two
        // ENTITY_LISTENER roles for each unit.
        for (EntityListener listener : entityBase.getEntityListeners()) {
          if (listener.getClazz().getValue() == psiClass) listeners.add(listener);
        }
      }
      for (PersistencePackage unit : unitsOrNone) {
        // For a real unit, the mapped-class role requires the unit to include the class; with a
        // null unit it is always added. Listener roles are added for every unit with no inclusion
        // check. For example, with units A and B, an entity class listed only in A gets one ENTITY
        // role, for A.
        if (object != null && (unit == null || unit.includesClass(psiClass))) roles.add(new PersistenceClassRole(roleType(object), facet, unit, object, null));
        for (EntityListener listener : listeners) {
          roles.add(new PersistenceClassRole(PersistenceClassRoleEnum.ENTITY_LISTENER, facet, unit, null, listener));
        }
      }
    }
    return roles.toArray(new PersistenceClassRole[0]);
  }

  private static PersistenceClassRoleEnum roleType(PersistentObject object) {
    if (object instanceof Entity) return PersistenceClassRoleEnum.ENTITY;
    if (object instanceof Embeddable) return PersistenceClassRoleEnum.EMBEDDABLE;
    // Any object that is neither an Entity nor an Embeddable counts as a mapped superclass.
    return PersistenceClassRoleEnum.MAPPED_SUPERCLASS;
  }
}
