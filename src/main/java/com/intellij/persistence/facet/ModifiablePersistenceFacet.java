package com.intellij.persistence.facet;

/**
 * A persistence facet whose settings can be changed, as opposed to one implied by the module's libraries.
 */
public interface ModifiablePersistenceFacet extends PersistenceFacet {
}
