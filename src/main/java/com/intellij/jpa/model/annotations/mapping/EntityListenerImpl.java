/*
 * A listener class tied to the entity or mapped superclass that named it. Validity needs both the
 * owner and the class to be valid. Its callback methods come from the same
 * EntityListenerMethodImpl.process scan the owner uses, run on the listener class. Equality uses
 * the identity of owner and class, so the new wrappers each getEntityListeners call makes compare
 * equal.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jpa.model.common.persistence.mapping.EntityBase;
import com.intellij.jpa.model.common.persistence.mapping.EntityListener;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;
import com.intellij.jpa.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.jpa.model.common.persistence.mapping.EntityListenerMethodType;
import com.intellij.psi.PsiElement;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A listener class named in the @EntityListeners of an entity or mapped superclass.
 */
public final class EntityListenerImpl implements EntityListener {
  private final EntityBase myOwner;
  /**
   * The resolved listener class from the class literal.
   */
  private final PsiClass myClass;

  EntityListenerImpl(@NotNull EntityBase owner, @NotNull PsiClass listenerClass) {
    myOwner = owner;
    myClass = listenerClass;
  }

  public @NotNull EntityBase getOwner() {
    return myOwner;
  }

  @Override
  public @NotNull GenericValue<PsiClass> getClazz() {
    return ReadOnlyGenericValue.getInstance(myClass);
  }

  @Override
  public boolean isValid() {
    // Goes invalid as soon as either the owning class or the listener class does.
    return myOwner.isValid() && myClass.isValid();
  }

  @Override
  public @NotNull PsiElement getIdentifyingPsiElement() {
    return myClass;
  }

  @Override
  public boolean processEntityListenerMethods(@Nullable EntityListenerMethodType type,
                                              @NotNull Processor<? super EntityListenerMethod> processor) {
    return EntityListenerMethodImpl.process(myClass, type, processor);
  }

  @Override
  public boolean equals(Object o) {
    // Compares with == rather than equals, so two wrappers match only for the very same owner and
    // class objects.
    return o instanceof EntityListenerImpl other && other.myOwner == myOwner && other.myClass == myClass;
  }

  @Override
  public int hashCode() {
    // Consistent with equals, since identical owner and class objects give identical hash codes.
    return myOwner.hashCode() * 31 + myClass.hashCode();
  }
}
