/*
 * Builds a new JPA manipulator on each call for a facet, a persistence.xml unit or a persistent
 * object, and returns it only when it is of the requested type.
 */
package com.intellij.persistence.model.manipulators;

import com.intellij.jpa.model.manipulators.JpaFacetManipulator;
import com.intellij.jpa.model.manipulators.JpaObjectManipulator;
import com.intellij.jpa.model.manipulators.JpaUnitManipulator;
import com.intellij.jpa.model.xml.persistence.PersistenceUnit;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistentObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The manipulators of persistence model elements: of a facet, of a unit of persistence.xml, of a persistent object.
 */
public final class PersistenceManipulatorsRegistry {
  public <T> @Nullable T getManipulator(@NotNull Object element, @NotNull Class<T> type) {
    // The checks run in this order, so an element that is both a facet and a unit gets the facet
    // manipulator; any other element gives null.
    Object manipulator = element instanceof PersistenceFacet facet ? new JpaFacetManipulator(facet)
                       : element instanceof PersistenceUnit unit ? new JpaUnitManipulator(unit)
                       : element instanceof PersistentObject object ? new JpaObjectManipulator(object)
                       : null;
    // isInstance is false for null, so an unsupported element also yields null rather than a cast
    // exception.
    return type.isInstance(manipulator) ? type.cast(manipulator) : null;
  }
}
