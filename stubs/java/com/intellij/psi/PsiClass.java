// Stands in for the IDE host: a Java class.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiClass extends PsiMember, PsiNameIdentifierOwner {
  PsiClass[] EMPTY_ARRAY = new PsiClass[0];

  @Nullable String getQualifiedName();

  @Override
  @Nullable String getName();

  boolean isInterface();

  default @org.jetbrains.annotations.Nullable com.intellij.psi.javadoc.PsiDocComment getDocComment() {
    return null;
  }

  boolean isEnum();

  boolean isAnnotationType();

  PsiClass @NotNull [] getSupers();

  @Nullable PsiClass getSuperClass();

  PsiClassType @NotNull [] getSuperTypes();

  PsiField @NotNull [] getFields();

  /** Its fields and those of its supertypes. */
  default PsiField @NotNull [] getAllFields() {
    java.util.Set<PsiField> result = new java.util.LinkedHashSet<>(java.util.List.of(getFields()));
    for (PsiClass superClass : getSupers()) result.addAll(java.util.List.of(superClass.getAllFields()));
    return result.toArray(PsiField.EMPTY_ARRAY);
  }

  PsiMethod @NotNull [] getMethods();

  PsiMethod @NotNull [] getConstructors();

  PsiClass @NotNull [] getInnerClasses();

  default @Nullable PsiField findFieldByName(String name, boolean checkBases) {
    for (PsiField field : getFields()) {
      if (field.getName().equals(name)) return field;
    }
    if (checkBases) {
      for (PsiClass superClass : getSupers()) {
        PsiField field = superClass.findFieldByName(name, true);
        if (field != null) return field;
      }
    }
    return null;
  }

  default PsiMethod @NotNull [] findMethodsByName(String name, boolean checkBases) {
    java.util.List<PsiMethod> result = new java.util.ArrayList<>();
    for (PsiMethod method : getMethods()) {
      if (method.getName().equals(name)) result.add(method);
    }
    if (checkBases) {
      for (PsiClass superClass : getSupers()) result.addAll(java.util.List.of(superClass.findMethodsByName(name, true)));
    }
    return result.toArray(PsiMethod.EMPTY_ARRAY);
  }

  /** Adds a member made by the element factory; returns the member as it now stands in the class. */
  @NotNull PsiElement add(@NotNull PsiElement member);

  default @Nullable PsiJavaToken getLBrace() {
    return null;
  }

  default @Nullable PsiJavaToken getRBrace() {
    return null;
  }

  default @Nullable PsiReferenceList getExtendsList() {
    return null;
  }

  default @Nullable PsiReferenceList getImplementsList() {
    return null;
  }

  default PsiTypeParameter @NotNull [] getTypeParameters() {
    return PsiTypeParameter.EMPTY_ARRAY;
  }

  /** Whether it extends or implements the base class, directly or not. */
  default boolean isInheritorDeep(@NotNull PsiClass baseClass, @Nullable PsiClass classToByPass) {
    // Ignores classToByPass, which IntelliJ skips while walking the hierarchy; the match goes by
    // the base class's qualified name.
    return this != baseClass && baseClass.getQualifiedName() != null &&
           com.intellij.psi.util.InheritanceUtil.isInheritor(this, baseClass.getQualifiedName());
  }

  /** Whether it extends or implements the class (by qualified name), directly or, when deep, through its supertypes. */
  default boolean isInheritor(@NotNull PsiClass baseClass, boolean checkDeep) {
    for (PsiClass superClass : getSupers()) {
      if (superClass.equals(baseClass) || superClass.getQualifiedName() != null && superClass.getQualifiedName().equals(baseClass.getQualifiedName())) return true;
      if (checkDeep && superClass.isInheritor(baseClass, true)) return true;
    }
    return false;
  }
}
