package com.intellij.jpa.jpb.model.complition;

import com.intellij.jpa.jpb.model.util.NamingUtil;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What completion shows of the properties of a class.
 */
public final class ClassPropertyCompletionHelper {
  private ClassPropertyCompletionHelper() {
  }

  /** The type of a field without package names ("List<Pet>"); null for a member that is no field. */
  public static @Nullable String getFieldType(@NotNull PsiMember member) {
    return member instanceof PsiField field ? NamingUtil.getShortClassName(field.getType().getCanonicalText()) : null;
  }
}
