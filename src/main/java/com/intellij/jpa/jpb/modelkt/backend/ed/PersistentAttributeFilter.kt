/*
 * Accepts an attribute only when it is not transient and is marked for field creation.
 */
package com.intellij.jpa.jpb.modelkt.backend.ed

import com.intellij.jpa.jpb.model.model.EntityAttribute

private object PersistentAttributeFilter : (EntityAttribute) -> Boolean {
    override fun invoke(attribute: EntityAttribute) = !attribute.isTransient && attribute.isCreateField
}
