package com.intellij.jpa.util;

import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypes;
import org.jetbrains.annotations.NotNull;

public final class JpaUtil {
  private JpaUtil() {
  }

  /** The answer tests give for a new id attribute: a generated Long "id" with field access. */
  public static @NotNull UserResponse.AttributeInfo getTestUserResponse() {
    PsiType type = PsiTypes.longType();
    return new UserResponse.AttributeInfo("id", type, true, true);
  }
}
