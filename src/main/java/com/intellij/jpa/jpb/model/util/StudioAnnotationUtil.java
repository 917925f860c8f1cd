package com.intellij.jpa.jpb.model.util;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.FqnDescriptor;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiImportStatement;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class StudioAnnotationUtil {
  private StudioAnnotationUtil() {
  }

  /** The string literals of an array attribute value, in order; other elements are skipped. */
  public static @NotNull List<String> getArrayAttributeValue(@NotNull PsiArrayInitializerMemberValue value) {
    List<String> result = new ArrayList<>();
    for (PsiAnnotationMemberValue initializer : value.getInitializers()) {
      String text = AnnotationUtil.getStringAttributeValue(initializer);
      if (text != null) result.add(text);
    }
    return result;
  }

  /**
   * The qualified name of the enum constant that an attribute names ("a.b.Type.NAME"): written qualified, or with its
   * class imported by name or by package; null for another value or none.
   */
  public static @Nullable String getDeclaredEnumFqnValue(@NotNull PsiAnnotation annotation, @NotNull String attribute) {
    PsiAnnotationMemberValue value = annotation.findDeclaredAttributeValue(attribute);
    String text = value == null ? null : value.getText();
    if (text == null || text.indexOf('.') < 0) return null;
    String type = text.substring(0, text.lastIndexOf('.'));
    if (type.contains(".") || !(annotation.getContainingFile() instanceof PsiJavaFile file) || file.getImportList() == null) return text;
    for (PsiImportStatement statement : file.getImportList().getImportStatements()) {
      String name = statement.getQualifiedName();
      if (!statement.isOnDemand() && name != null && name.endsWith("." + type)) return name.substring(0, name.length() - type.length()) + text;
    }
    JavaPsiFacade facade = JavaPsiFacade.getInstance(file.getProject());
    return Arrays.stream(file.getImportList().getImportStatements()).filter(s -> s.isOnDemand() && s.getQualifiedName() != null &&
        facade.findClass(s.getQualifiedName() + "." + type, GlobalSearchScope.allScope(file.getProject())) != null)
      .map(s -> s.getQualifiedName() + "." + text).findFirst().orElse(file.getPackageName() + "." + text);
  }

  /** Whether the class carries the annotation, by the name the descriptor gives it in the class's module. */
  public static boolean hasJpbAnnotation(@NotNull PsiClass psiClass, @NotNull FqnDescriptor descriptor) {
    return psiClass.hasAnnotation(descriptor.getFqn(psiClass.getProject(), ModuleUtilCore.findModuleForPsiElement(psiClass)));
  }

  /** The annotations an array attribute holds (one written without braces too); null where the attribute is not written. */
  public static @Nullable Collection<PsiAnnotation> getArrayValueAnnotations(@NotNull PsiAnnotation annotation, @NotNull String attribute) {
    PsiAnnotationMemberValue value = annotation.findDeclaredAttributeValue(attribute);
    if (value == null) return null;
    PsiAnnotationMemberValue[] items = value instanceof PsiArrayInitializerMemberValue array ? array.getInitializers() : new PsiAnnotationMemberValue[]{value};
    return Arrays.stream(items).filter(PsiAnnotation.class::isInstance).map(PsiAnnotation.class::cast).toList();
  }
}
