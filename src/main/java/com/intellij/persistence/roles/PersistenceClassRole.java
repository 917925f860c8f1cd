/*
 * Holds one role a class plays: its kind, the facet, and optionally the unit, the mapped object
 * and the listener. Each field is set once in the constructor and returned as given, and getIcon
 * picks an icon from the kind alone. PersistenceCommonUtil.getPersistenceRoles creates these
 * roles, filling in the object for mapped-class roles and the listener for ENTITY_LISTENER roles,
 * and leaving the other one null.
 */
package com.intellij.persistence.roles;

import com.intellij.icons.AllIcons;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import icons.JavaUltimateIcons;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * What a class is in a persistence unit of a facet: a mapped class, or a listener of one.
 */
public final class PersistenceClassRole {
  private final PersistenceClassRoleEnum myType;
  private final PersistenceFacet myFacet;
  private final PersistencePackage myUnit;
  private final PersistentObject myPersistentObject;
  private final PersistenceListener myEntityListener;

  /**
   * The constructor does not check that the kind agrees with the object or listener passed in;
   * callers keep them consistent.
   */
  public PersistenceClassRole(@NotNull PersistenceClassRoleEnum type, @NotNull PersistenceFacet facet, @Nullable PersistencePackage unit,
                              @Nullable PersistentObject persistentObject, @Nullable PersistenceListener entityListener) {
    myType = type;
    myFacet = facet;
    myUnit = unit;
    myPersistentObject = persistentObject;
    myEntityListener = entityListener;
  }

  /** The icon of the role's kind of class. */
  public @NotNull Icon getIcon() {
    // The switch expression has no default, so it must cover every PersistenceClassRoleEnum
    // constant, and a new constant will not compile until it is given an icon here.
    return switch (myType) {
      case ENTITY -> AllIcons.Javaee.PersistenceEntity;
      case MAPPED_SUPERCLASS -> JavaUltimateIcons.Javaee.PersistenceMappedSuperclass;
      case EMBEDDABLE -> JavaUltimateIcons.Javaee.PersistenceEmbeddable;
      case ENTITY_LISTENER -> JavaUltimateIcons.Javaee.PersistenceEntityListener;
    };
  }

  public @NotNull PersistenceClassRoleEnum getType() {
    return myType;
  }

  public @NotNull PersistenceFacet getFacet() {
    return myFacet;
  }

  /**
   * Null when the facet has no units, because getPersistenceRoles then builds roles with a null
   * unit.
   */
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
