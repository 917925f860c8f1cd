package com.intellij.persistence.model.manipulators;

import com.intellij.openapi.ui.InputValidator;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks the user what a model change needs.
 */
public interface UserResponse {
  /** The name and type of a new attribute; null when the user cancels. */
  @Nullable AttributeInfo getAttributeName(@NotNull PersistentObject object, @NotNull PersistentAttributeType type,
                                           @Nullable PsiType defaultType, @NotNull ModelValidator validator,
                                           @NotNull String title, @NotNull String defaultName);

  /** The name of a new element, checked by the validator; null when the user cancels. */
  @Nullable String getNewElementName(@NotNull String title, @NotNull String prompt, @NotNull InputValidator validator);

  final class AttributeInfo {
    public final String name;
    public final PsiType type;
    public final boolean fieldAccess;
    public final boolean generated;

    public AttributeInfo(@NotNull String name, @NotNull PsiType type, boolean fieldAccess, boolean generated) {
      this.name = name;
      this.type = type;
      this.fieldAccess = fieldAccess;
      this.generated = generated;
    }
  }
}
