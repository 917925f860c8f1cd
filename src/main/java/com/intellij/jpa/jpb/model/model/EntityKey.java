package com.intellij.jpa.jpb.model.model;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiModifier;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The key of an entity: its id fields, several for a composite key with an id class.
 */
public class EntityKey {
  private final List<PsiField> myIdMembers;

  public EntityKey(@NotNull List<PsiField> idMembers) {
    myIdMembers = idMembers;
  }

  public @NotNull List<PsiField> getIdMembers() {
    return myIdMembers;
  }

  /** The keys of a class, its inherited id fields included: its id fields together, then each embedded id. */
  public static @NotNull List<EntityKey> of(@NotNull PsiClass psiClass) {
    List<PsiField> ids = new ArrayList<>();
    List<EntityKey> keys = new ArrayList<>();
    for (PsiField field : psiClass.getAllFields()) {
      if (field.hasModifierProperty(PsiModifier.STATIC)) continue;
      EntityAttributePsi attribute = EntityAttributePsi.getInstance(field);
      if (attribute.isId() && attribute.isEmbedded()) keys.add(new EmbeddedID(field));
      else if (attribute.isId()) ids.add(field);
    }
    if (!ids.isEmpty()) keys.add(0, new EntityKey(ids));
    return keys;
  }
}
