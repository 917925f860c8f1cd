package com.intellij.jpa.jpb.model.backend.ed.annotation.attr

import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.openapi.module.Module

/**
 * A mapping annotation of an attribute that the model writes without parameters of its own: the id, embedding and
 * association annotations. Parameters written on one are kept as they are.
 */
class JpaMappingAnnotation(descriptor: JpaAttributeAnnotation, private val condition: (EntityAttribute) -> Boolean) :
    AbstractDynamicAttributeAnnotation(descriptor) {
    override fun isInsert(attribute: EntityAttribute, entity: Entity): Boolean = !entity.isRegisterInMetaData && condition(attribute)

    override fun getParams(attribute: EntityAttribute, module: Module?): LinkedHashMap<String, String> =
        LinkedHashMap(attribute.getAnnotationUnknownParams(name))

    override fun knownAttributes(attribute: EntityAttribute?): List<String> = listOf()
}
