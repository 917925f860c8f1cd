package com.intellij.jpa.util;

import com.intellij.database.psi.DbPsiFacade;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.facet.JpaConfigurationModel;
import com.intellij.jpa.facet.JpaModuleConfiguration;
import com.intellij.openapi.module.Module;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UParameter;
import org.jetbrains.uast.UastUtils;

import java.util.ArrayList;
import java.util.List;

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

  /** The fields of a constructor parameter's class that have the parameter's name. */
  public static @NotNull List<PsiField> getCorrespondingFieldsFor(@NotNull UParameter parameter) {
    UClass owner = UastUtils.getContainingUClass(parameter);
    if (owner == null || parameter.getName() == null) return List.of();
    PsiField field = owner.getJavaPsi().findFieldByName(parameter.getName(), false);
    return field == null ? List.of() : List.of(field);
  }

  /** The getters and setters of the field that an element is, or names. */
  public static @NotNull List<PsiMethod> getAccessingMethodsFor(@NotNull PsiElement element) {
    PsiField field = element instanceof PsiField f ? f : element.getParent() instanceof PsiField f ? f : null;
    PsiClass owner = field == null ? null : field.getContainingClass();
    if (owner == null) return List.of();
    String suffix = StringUtil.capitalize(field.getName());
    List<PsiMethod> result = new ArrayList<>();
    for (String name : List.of("get" + suffix, "is" + suffix, "set" + suffix)) result.addAll(List.of(owner.findMethodsByName(name, false)));
    return result;
  }

  /** Whether the module has the JPA API among its libraries or a JPA facet. */
  public static boolean isJpaAvailable(@NotNull Module module) {
    return JpaConfigurationModel.hasJpaSupport(module);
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
