package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jpa.model.common.persistence.mapping.EntityBase;
import com.intellij.jpa.model.common.persistence.mapping.EntityListener;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;
import org.jetbrains.annotations.NotNull;

/**
 * A listener class named in the @EntityListeners of an entity or mapped superclass.
 */
public final class EntityListenerImpl implements EntityListener {
  private final EntityBase myOwner;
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
    return myOwner.isValid() && myClass.isValid();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof EntityListenerImpl other && other.myOwner == myOwner && other.myClass == myClass;
  }

  @Override
  public int hashCode() {
    return myOwner.hashCode() * 31 + myClass.hashCode();
  }
}
