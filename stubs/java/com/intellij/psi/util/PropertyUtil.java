// Stands in for the IDE host: the accessors of a field by the bean naming convention.
package com.intellij.psi.util;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiTypes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PropertyUtil {
  private PropertyUtil() {
  }

  /** "isX" for a boolean field, else "getX". */
  public static @NotNull String suggestGetterName(@NotNull PsiField field) {
    return (PsiTypes.booleanType().equals(field.getType()) ? "is" : "get") + StringUtil.capitalize(field.getName());
  }

  public static @NotNull String suggestSetterName(@NotNull PsiField field) {
    return "set" + StringUtil.capitalize(field.getName());
  }

  public static @Nullable PsiMethod findGetterForField(@NotNull PsiField field) {
    return find(field, suggestGetterName(field), 0);
  }

  public static @Nullable PsiMethod findSetterForField(@NotNull PsiField field) {
    return find(field, suggestSetterName(field), 1);
  }

  private static @Nullable PsiMethod find(PsiField field, String name, int parameters) {
    PsiClass psiClass = field.getContainingClass();
    if (psiClass == null) return null;
    for (PsiMethod method : psiClass.findMethodsByName(name, true)) {
      // Matches only name and parameter count; the platform's lookup also requires the method's
      // static modifier to match the field's.
      if (method.getParameterList().getParametersCount() == parameters) return method;
    }
    return null;
  }
}
