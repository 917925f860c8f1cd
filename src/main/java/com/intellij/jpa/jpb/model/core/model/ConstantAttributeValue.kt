package com.intellij.jpa.jpb.model.core.model

import com.intellij.jpa.jpb.model.model.EntityAttribute

/**
 * A constant to create for an annotation attribute's value: the annotation, its attribute, the entity attribute it is
 * written on (null when it is not on one, as for the join columns inside a join table) and the value.
 */
data class ConstantAttributeValue(
    val annotationFqn: String,
    val attributeName: String,
    val attribute: EntityAttribute?,
    val value: String?
)
