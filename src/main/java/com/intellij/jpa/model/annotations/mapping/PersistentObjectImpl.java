/*
 * Common base for entities, mapped superclasses and embeddables read from annotations.
 * getPersistentObject tells which of the three a class is, trying them in a fixed order.
 * getAttributes picks fields or getters by the access rule in isFieldAccess and turns each into an
 * attribute through AttributeBaseImpl.forMember. isValid also checks that the class still resolves
 * to this very object.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jpa.model.common.persistence.mapping.AttributeType;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.helpers.PersistentObjectModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A mapped class read from its annotations. Its attributes are its fields when any field carries a mapping annotation
 * or no getter does (field access), else its getters (property access).
 */
public abstract class PersistentObjectImpl implements PersistentObject, PersistentObjectModelHelper {
  /**
   * The wrapped class, read directly by subclasses.
   */
  protected final PsiClass myClass;

  protected PersistentObjectImpl(@NotNull PsiClass psiClass) {
    myClass = psiClass;
  }

  /** The entity, mapped superclass or embeddable that a class is, if it is one. */
  public static @Nullable PersistentObject getPersistentObject(@NotNull PsiClass psiClass) {
    // Entity is tried before mapped superclass, then embeddable, so a class carrying both @Entity
    // and @Embeddable is reported as an entity.
    PersistentObject object = EntityImpl.ENTITY_META.getJamElement(psiClass);
    if (object == null) object = MappedSuperclassImpl.MAPPED_SUPERCLASS_META.getJamElement(psiClass);
    if (object == null) object = EmbeddableImpl.EMBEDDABLE_META.getJamElement(psiClass);
    return object;
  }

  @Override
  public @NotNull GenericValue<String> getName() {
    return ReadOnlyGenericValue.getInstance(myClass.getName());
  }

  @Override
  public @NotNull GenericValue<PsiClass> getClazz() {
    return ReadOnlyGenericValue.getInstance(myClass);
  }

  @Override
  public @NotNull PersistentObjectModelHelper getObjectModelHelper() {
    return this;
  }

  /** Whether the attributes are the fields rather than the getters. */
  public boolean isFieldAccess() {
    // Any mapping-annotated field means field access. Example: @Id on a field gives fields, while
    // @Id only on getId() gives getters.
    for (PsiField field : myClass.getFields()) {
      if (AttributeType.findAnnotatedType(field) != null) return true;
    }
    for (PsiMethod method : myClass.getMethods()) {
      // Only getters as getPropertyName defines them count; an annotated non-getter method does
      // not switch access. With no annotations at all, the result is field access.
      if (AttributeBaseImpl.getPropertyName(method) != null && AttributeType.findAnnotatedType(method) != null) return false;
    }
    return true;
  }

  @Override
  public @NotNull List<? extends PersistentAttribute> getAttributes() {
    List<PersistentAttribute> result = new ArrayList<>();
    if (isFieldAccess()) {
      for (PsiField field : myClass.getFields()) {
        // Static fields and fields with the transient modifier are skipped; fields annotated
        // @Transient are not filtered here.
        if (!field.hasModifierProperty(PsiModifier.STATIC) && !field.hasModifierProperty(PsiModifier.TRANSIENT)) {
          result.add(AttributeBaseImpl.forMember(field));
        }
      }
    }
    else {
      for (PsiMethod method : myClass.getMethods()) {
        // Every non-static getter is included, annotated or not, while other methods are skipped.
        if (!method.hasModifierProperty(PsiModifier.STATIC) && AttributeBaseImpl.getPropertyName(method) != null) {
          result.add(AttributeBaseImpl.forMember(method));
        }
      }
    }
    return result;
  }

  @Override
  public boolean isValid() {
    // Requires the lookup to return this very instance, so once the class resolves to another
    // object this one reports invalid.
    return myClass.isValid() && getPersistentObject(myClass) == this;
  }

  @Override
  public @NotNull PsiElement getIdentifyingPsiElement() {
    return myClass;
  }

  @Override
  public String toString() {
    // Gives text such as EntityImpl(shop.Order).
    return getClass().getSimpleName() + "(" + myClass.getQualifiedName() + ")";
  }
}
