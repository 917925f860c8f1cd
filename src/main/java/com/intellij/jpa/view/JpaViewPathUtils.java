package com.intellij.jpa.view;

import com.intellij.facet.Facet;
import com.intellij.javaee.module.components.FacetUrl;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.util.ArrayUtilRt;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class JpaViewPathUtils {
  private JpaViewPathUtils() {
  }

  /**
   * The path to a class's node in the Persistence view, from its first persistence role: the facet, the unit, then the
   * persistent object or entity listener. Empty for a class with no role.
   */
  public static Object @NotNull [] getContainingClassTreePath(@NotNull PsiClass aClass) {
    for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(aClass)) {
      List<Object> path = new ArrayList<>();
      Collections.addAll(path, getFacetTreePath(role.getFacet()));
      if (role.getPersistenceUnit() != null) path.add(role.getPersistenceUnit());
      path.add(role.getPersistentObject() != null ? role.getPersistentObject() : role.getEntityListener());
      return path.toArray();
    }
    return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
  }

  static Object @NotNull [] getFacetTreePath(@NotNull PersistenceFacet facet) {
    return facet instanceof Facet<?> platformFacet ? FacetUrl.getPath(platformFacet) : new Object[]{facet.getModule().getProject(), facet};
  }
}
