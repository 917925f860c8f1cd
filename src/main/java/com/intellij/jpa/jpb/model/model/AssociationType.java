package com.intellij.jpa.jpb.model.model;

/**
 * How an association is mapped where its cardinality leaves a choice.
 */
public enum AssociationType {
  /** A one-to-many association that no join column on the target's table maps (mappedBy, or a join table). */
  WithoutJoinColumnOtM
}
