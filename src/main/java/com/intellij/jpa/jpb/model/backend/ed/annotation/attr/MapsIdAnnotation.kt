/*
 * Emits a MapsId annotation for maps-id attributes with one-to-one or many-to-one cardinality,
 * adding a value parameter only when a non-blank maps-id value exists.
 */
package com.intellij.jpa.jpb.model.backend.ed.annotation.attr

import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationHelper
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityAttribute.Cardinality
import com.intellij.openapi.module.Module

class MapsIdAnnotation : AbstractDynamicAttributeAnnotation(JpaAttributeAnnotation.MapsId) {

  override fun isInsert(attribute: EntityAttribute, entity: Entity): Boolean {
    // Both conditions are required, so one-to-many and many-to-many attributes never receive it,
    // even when isMapsId is set.
    return (attribute.cardinality == Cardinality.ONE_TO_ONE || attribute.cardinality == Cardinality.MANY_TO_ONE) && attribute.isMapsId
  }

  override fun getParams(attribute: EntityAttribute, module: Module?): LinkedHashMap<String, String> =
    LinkedHashMap<String, String>().apply {
      // A null or blank value leaves the map empty, so the annotation has no parameters; otherwise
      // the value is passed through AnnotationHelper.wrap before it is stored.
      attribute.mapsIdValue?.takeIf { it.isNotBlank() }?.let { mapsIdValue ->
        put("value", AnnotationHelper.wrap(mapsIdValue))
      }
    }

  /**
   * "value" is reported for any argument, including null.
   */
  override fun knownAttributes(attribute: EntityAttribute?): List<String> = listOf("value")
}
