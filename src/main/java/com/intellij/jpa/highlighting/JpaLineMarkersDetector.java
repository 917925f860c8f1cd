package com.intellij.jpa.highlighting;

import com.intellij.jpa.model.annotations.mapping.PersistentObjectImpl;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.util.PersistenceCommonUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UClass;

import java.util.Arrays;

/**
 * Decides which classes get a persistence gutter icon: those that a facet's unit maps (by their roles), and those
 * annotated as entity, mapped superclass or embeddable that no unit maps.
 */
final class JpaLineMarkersDetector {
  private JpaLineMarkersDetector() {
  }

  static class MarkerEntityClass {
    final @NotNull UClass uClass;

    MarkerEntityClass(@NotNull UClass uClass) {
      this.uClass = uClass;
    }
  }

  /** A class with a mapping annotation that no unit of a facet maps. */
  static final class AnnotatedMarkerEntityClass extends MarkerEntityClass {
    AnnotatedMarkerEntityClass(@NotNull UClass uClass) {
      super(uClass);
    }
  }

  /** A mapped class of a facet's units. */
  static final class RoleMarkerEntityClass extends MarkerEntityClass {
    private final PersistenceClassRole[] myRoles;

    RoleMarkerEntityClass(@NotNull UClass uClass, PersistenceClassRole @NotNull [] roles) {
      super(uClass);
      myRoles = roles;
    }

    PersistenceClassRole @NotNull [] getRoles() {
      return myRoles;
    }
  }

  static @Nullable MarkerEntityClass getMarkerEntityClass(@NotNull UClass uClass) {
    PersistenceClassRole[] roles = Arrays.stream(PersistenceCommonUtil.getPersistenceRoles(uClass.getJavaPsi()))
      .filter(role -> role.getPersistentObject() != null).toArray(PersistenceClassRole[]::new);
    if (roles.length > 0) return new RoleMarkerEntityClass(uClass, roles);
    return PersistentObjectImpl.getPersistentObject(uClass.getJavaPsi()) != null ? new AnnotatedMarkerEntityClass(uClass) : null;
  }
}
