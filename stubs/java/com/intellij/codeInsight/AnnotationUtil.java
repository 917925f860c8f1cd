// Stands in for the IDE host: annotations of a declaration by name, inside their container annotations too.
package com.intellij.codeInsight;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiModifierListOwner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class AnnotationUtil {
  private AnnotationUtil() {
  }

  /**
   * The annotations of those names on the declaration, also those that a container annotation holds as its value;
   * with inHierarchy, also those of the superclasses of a class.
   */
  public static @NotNull List<PsiAnnotation> findAllAnnotations(@NotNull PsiModifierListOwner owner, @NotNull Collection<String> names,
                                                                boolean inHierarchy) {
    List<PsiAnnotation> result = new ArrayList<>();
    for (PsiAnnotation annotation : owner.getAnnotations()) {
      if (names.contains(annotation.getQualifiedName())) result.add(annotation);
      PsiAnnotationMemberValue value = annotation.findDeclaredAttributeValue("value");
      PsiAnnotationMemberValue[] values = value instanceof PsiArrayInitializerMemberValue array ? array.getInitializers()
                                          : value == null ? new PsiAnnotationMemberValue[0] : new PsiAnnotationMemberValue[]{value};
      for (PsiAnnotationMemberValue element : values) {
        if (element instanceof PsiAnnotation inner && names.contains(inner.getQualifiedName())) result.add(inner);
      }
    }
    if (inHierarchy && owner instanceof PsiClass psiClass && psiClass.getSuperClass() != null) {
      result.addAll(findAllAnnotations(psiClass.getSuperClass(), names, true));
    }
    return result;
  }

  /** The value of a string constant; null for another expression. */
  public static @Nullable String getStringAttributeValue(@Nullable PsiAnnotationMemberValue value) {
    return value != null && JavaPsiFacade.getInstance(value.getProject()).getConstantEvaluationHelper().computeConstantExpression(value) instanceof String text
           ? text : null;
  }

  public static @Nullable String getStringAttributeValue(@NotNull PsiAnnotation annotation, @Nullable String attributeName) {
    return getStringAttributeValue(annotation.findAttributeValue(attributeName));
  }

  /** The string literal the annotation gives the attribute (null: "value"); null where it does not give one. */
  public static @Nullable String getDeclaredStringAttributeValue(@NotNull PsiAnnotation annotation, @Nullable String attributeName) {
    return getStringAttributeValue(annotation.findDeclaredAttributeValue(attributeName));
  }

  /** The value of a boolean literal the annotation has for the attribute; null for none or another expression. */
  public static @Nullable Boolean getBooleanAttributeValue(@NotNull PsiAnnotation annotation, @Nullable String attributeName) {
    return annotation.findAttributeValue(attributeName) instanceof PsiLiteralExpression literal && literal.getValue() instanceof Boolean value
           ? value : null;
  }
}
