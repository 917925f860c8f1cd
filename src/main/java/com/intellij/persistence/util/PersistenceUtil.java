/*
 * Finds the database data sources that persistence units point at, either for a class through its
 * roles or for annotation mappings through the facets that own them. Both paths resolve each
 * facet's data source id for a unit through DbPsiFacade, and they collect the results in insertion
 * order without duplicates.
 */
package com.intellij.persistence.util;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class PersistenceUtil {
  private PersistenceUtil() {
  }

  /** The data sources assigned to the units a class has a role in. */
  public static @NotNull Collection<DbDataSource> getDataSources(@NotNull PsiClass psiClass) {
    Set<DbDataSource> result = new LinkedHashSet<>();
    for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(psiClass)) {
      // A role with a null unit passes a null unit when the facet's data source id is looked up.
      addDataSource(result, role.getFacet(), role.getPersistenceUnit());
    }
    return result;
  }

  /** The data sources assigned to the units of the facets whose mappings these are. */
  public static @NotNull Collection<DbDataSource> getDataSources(@NotNull PersistenceMappings mappings) {
    Set<DbDataSource> result = new LinkedHashSet<>();
    for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(mappings.getPsiManager().getProject())) {
      // Only facets whose annotation mappings are equal to the given mappings contribute data
      // sources.
      if (!facet.getAnnotationEntityMappings().equals(mappings)) continue;
      for (PersistencePackage unit : facet.getPersistenceUnits()) addDataSource(result, facet, unit);
    }
    return result;
  }

  private static void addDataSource(Set<DbDataSource> result, PersistenceFacet facet, PersistencePackage unit) {
    DbDataSource dataSource = DbPsiFacade.getInstance(facet.getModule().getProject()).findDataSource(facet.getDataSourceId(unit));
    // An id that resolves to no data source is skipped.
    if (dataSource != null) result.add(dataSource);
  }
}
