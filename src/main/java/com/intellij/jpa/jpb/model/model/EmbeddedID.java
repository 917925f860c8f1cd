package com.intellij.jpa.jpb.model.model;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiField;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The key of an entity held in one embedded id field, whose class holds the key's values.
 */
public class EmbeddedID extends EntityKey {
  public EmbeddedID(@NotNull PsiField field) {
    super(List.of(field));
  }

  /** The class of the embedded id field; null where it does not resolve. */
  public @Nullable PsiClass getKeyClass() {
    return getIdMembers().get(0).getType() instanceof PsiClassType type ? type.resolve() : null;
  }
}
