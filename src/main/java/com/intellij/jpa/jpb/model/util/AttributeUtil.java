package com.intellij.jpa.jpb.model.util;

import com.intellij.javaee.utils.JavaeeClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiModifier;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;

/**
 * What the persistence API makes of the members of a mapped class.
 */
public final class AttributeUtil {
  private static final String[] TRANSIENT = JavaeeClass.create("javax.persistence.Transient").all();

  private AttributeUtil() {
  }

  /** Whether the field is persisted: a field, neither static nor transient (by modifier or @Transient). */
  public static boolean isPersistent(@Nullable PsiField field) {
    return field != null && !field.hasModifierProperty(PsiModifier.STATIC) && !field.hasModifierProperty(PsiModifier.TRANSIENT)
           && Arrays.stream(TRANSIENT).noneMatch(field::hasAnnotation);
  }
}
