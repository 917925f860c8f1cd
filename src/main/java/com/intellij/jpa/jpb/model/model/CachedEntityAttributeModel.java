package com.intellij.jpa.jpb.model.model;

/**
 * An attribute model computed for one use from another attribute (such as an id column that a @MapsId renames): a
 * detached copy that belongs to no entity and is not refreshed from the source.
 */
public class CachedEntityAttributeModel extends EntityAttributeModel {
}
