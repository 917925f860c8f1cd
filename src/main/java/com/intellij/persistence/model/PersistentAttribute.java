package com.intellij.persistence.model;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.persistence.model.helpers.PersistentAttributeModelHelper;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A mapped attribute of a persistent object: a field, or a property through its getter.
 */
public interface PersistentAttribute extends CommonModelElement {
  @NotNull GenericValue<String> getName();

  @Nullable PsiType getPsiType();

  @Nullable PsiMember getPsiMember();

  @NotNull PersistentObject getPersistentObject();

  @NotNull PersistentAttributeModelHelper getAttributeModelHelper();
}
