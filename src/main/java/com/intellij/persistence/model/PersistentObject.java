/*
 * Declares what every mapped class exposes: a model name, the Java class it maps, and a helper
 * listing the attributes it declares. PersistentObjectNameProvider falls back to the class's short
 * name when the model name is empty.
 */
package com.intellij.persistence.model;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.persistence.model.helpers.PersistentObjectModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;

/**
 * A mapped class.
 */
public interface PersistentObject extends CommonModelElement {
  @NotNull GenericValue<String> getName();

  @NotNull GenericValue<PsiClass> getClazz();

  @NotNull PersistentObjectModelHelper getObjectModelHelper();
}
