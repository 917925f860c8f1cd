/*
 * One @NamedEntityGraph annotation, held through an element reference and read from source on each
 * call. It acts as its own PomTarget, navigates to the annotation, and compares and hashes by the
 * annotation element.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jpa.model.common.persistence.mapping.NamedEntityGraph;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.pom.PomTarget;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

/**
 * A @NamedEntityGraph annotation of an entity class.
 */
public final class NamedEntityGraphImpl implements NamedEntityGraph, PomTarget {
  /**
   * Resolved with getPsiElement on each use instead of holding the annotation directly.
   */
  private final PsiElementRef<PsiAnnotation> myAnnotation;

  public NamedEntityGraphImpl(@NotNull PsiElementRef<PsiAnnotation> annotation) {
    myAnnotation = annotation;
  }

  @Override
  public @NotNull String getName() {
    // findDeclaredAttributeValue sees only a name written in source, not a default.
    String name = AnnotationUtil.getStringAttributeValue(myAnnotation.getPsiElement().findDeclaredAttributeValue("name"));
    if (name != null) return name;
    // Without an explicit name, the entity name of the enclosing class is used, so an unnamed
    // graph on entity Order is called Order; with no such class or name the result is empty.
    PsiClass owner = PsiTreeUtil.getParentOfType(myAnnotation.getPsiElement(), PsiClass.class);
    PersistentObject entity = owner == null ? null : PersistentObjectImpl.getPersistentObject(owner);
    return entity == null || entity.getName().getValue() == null ? "" : entity.getName().getValue();
  }

  @Override
  public @NotNull PsiElement getNavigationElement() {
    return myAnnotation.getPsiElement();
  }

  @Override
  public @NotNull PomTarget getPomTarget() {
    return this;
  }

  @Override
  public boolean isValid() {
    return myAnnotation.getPsiElement().isValid();
  }

  @Override
  public boolean equals(Object o) {
    // Two wrappers are equal when they resolve to the very same annotation element.
    return o instanceof NamedEntityGraphImpl other && other.myAnnotation.getPsiElement() == myAnnotation.getPsiElement();
  }

  @Override
  public int hashCode() {
    return myAnnotation.getPsiElement().hashCode();
  }

  @Override
  public String toString() {
    return "NamedEntityGraph(" + getName() + ")";
  }
}
