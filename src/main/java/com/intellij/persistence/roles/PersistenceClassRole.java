package com.intellij.persistence.roles;

import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a class is in a persistence unit of a facet: a mapped class, or a listener of one.
 */
public final class PersistenceClassRole {
  private final PersistenceClassRoleEnum myType;
  private final PersistenceFacet myFacet;
  private final PersistencePackage myUnit;
  private final PersistentObject myPersistentObject;
  private final PersistenceListener myEntityListener;

  public PersistenceClassRole(@NotNull PersistenceClassRoleEnum type, @NotNull PersistenceFacet facet, @Nullable PersistencePackage unit,
                              @Nullable PersistentObject persistentObject, @Nullable PersistenceListener entityListener) {
    myType = type;
    myFacet = facet;
    myUnit = unit;
    myPersistentObject = persistentObject;
    myEntityListener = entityListener;
  }

  public @NotNull PersistenceClassRoleEnum getType() {
    return myType;
  }

  public @NotNull PersistenceFacet getFacet() {
    return myFacet;
  }

  public @Nullable PersistencePackage getPersistenceUnit() {
    return myUnit;
  }

  public @Nullable PersistentObject getPersistentObject() {
    return myPersistentObject;
  }

  public @Nullable PersistenceListener getEntityListener() {
    return myEntityListener;
  }
}
