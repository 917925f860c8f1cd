/*
 * Function object mapping each entity attribute to its name.
 */
package com.intellij.jpa.jpb.modelkt.backend.ed

import com.intellij.jpa.jpb.model.model.EntityAttribute

internal object AttributeNameMapper : (EntityAttribute) -> String {
    override fun invoke(it: EntityAttribute) = it.name
}
