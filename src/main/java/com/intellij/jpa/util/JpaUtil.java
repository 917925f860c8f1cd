package com.intellij.jpa.util;

import com.intellij.database.psi.DbPsiFacade;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.facet.JpaConfigurationModel;
import com.intellij.jpa.facet.JpaModuleConfiguration;
import com.intellij.openapi.module.Module;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UClass;

public final class JpaUtil {
  private JpaUtil() {
  }

  /** The answer tests give for a new id attribute: a generated Long "id" with field access. */
  public static @NotNull UserResponse.AttributeInfo getTestUserResponse() {
    PsiType type = PsiTypes.longType();
    return new UserResponse.AttributeInfo("id", type, true, true);
  }

  /** The provider registered under that name, if any. */
  public static @Nullable JpaImplementationProvider findProviderByName(@Nullable String name) {
    if (name == null) return null;
    return JpaImplementationProvider.EP_NAME.getExtensionList().stream().filter(p -> name.equals(p.getProviderName())).findFirst().orElse(null);
  }

  public static @Nullable JpaModuleConfiguration getJpaFacet(@Nullable Module module) {
    return JpaConfigurationModel.getConfiguration(module);
  }

  /** Whether any role's unit has a data source assigned that the project has. */
  public static boolean isDataSourceSetUp(@NotNull UClass uClass, PersistenceClassRole @NotNull [] roles) {
    for (PersistenceClassRole role : roles) {
      if (isDataSourceSetUp(role.getFacet(), role)) return true;
    }
    return false;
  }

  public static boolean isDataSourceSetUp(@Nullable PersistenceFacet facet, @NotNull PersistenceClassRole role) {
    if (facet == null) return false;
    String id = facet.getDataSourceId(role.getPersistenceUnit());
    return id != null && DbPsiFacade.getInstance(facet.getModule().getProject()).findDataSource(id) != null;
  }
}
