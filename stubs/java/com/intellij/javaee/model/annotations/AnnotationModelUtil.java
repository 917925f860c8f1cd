// Stands in for the IDE host: typed values of annotation attributes.
package com.intellij.javaee.model.annotations;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiClassType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class AnnotationModelUtil {
  private AnnotationModelUtil() {
  }

  /** The classes a class-array attribute names ("A.class" or "{A.class, B.class}"); an unresolved one has a null value. */
  public static @NotNull List<? extends AnnotationGenericValue<PsiClass>> getPsiClassArrayValue(@Nullable PsiAnnotation annotation, @NotNull String attribute) {
    List<AnnotationGenericValue<PsiClass>> result = new ArrayList<>();
    PsiAnnotationMemberValue value = annotation == null ? null : annotation.findDeclaredAttributeValue(attribute);
    PsiAnnotationMemberValue[] values = value instanceof PsiArrayInitializerMemberValue array ? array.getInitializers()
                                        : value == null ? new PsiAnnotationMemberValue[0] : new PsiAnnotationMemberValue[]{value};
    for (PsiAnnotationMemberValue element : values) {
      if (!(element instanceof PsiClassObjectAccessExpression classAccess)) continue;
      PsiClass psiClass = classAccess.getOperand().getType() instanceof PsiClassType type ? type.resolve() : null;
      result.add(() -> psiClass);
    }
    return result;
  }
}
