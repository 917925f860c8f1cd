/*
 * Holds a nullable entity together with a list of entity attributes.
 */
package com.intellij.jpa.jpb.model.reference

import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute

class TableAttributesInfo(val entity: Entity?, val attributes: List<EntityAttribute>)
