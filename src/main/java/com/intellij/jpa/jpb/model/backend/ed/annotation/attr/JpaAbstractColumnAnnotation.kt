/*
 * Base for column-style annotations. getParams turns an attribute's column settings into an
 * ordered map of annotation parameters, and keeps only values that differ from the defaults it
 * assumes. insertCondition relies on that map, so an attribute whose map comes out empty gets no
 * annotation. Subclasses decide when to insert and may extend getParams and knownAttributes.
 */
package com.intellij.jpa.jpb.model.backend.ed.annotation.attr

import com.google.common.base.Strings
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationHelper
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationWithConstants
import com.intellij.jpa.jpb.model.model.Datatypes
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import org.apache.commons.lang3.StringUtils

abstract class JpaAbstractColumnAnnotation(project: Project, descriptor: JpaAttributeAnnotation) :
    AnnotationWithConstants(project, descriptor) {
    /**
     * An embedded attribute passes only when it is an element collection. Transient attributes
     * never qualify, and neither do entities with isRegisterInMetaData set. getParams runs last,
     * only after the cheaper checks have passed.
     */
    open fun insertCondition(attribute: EntityAttribute, entity: Entity): Boolean {
        return (!attribute.isEmbedded || attribute.isElementCollection)
                && !attribute.isTransient
                && !entity.isRegisterInMetaData
                && !getParams(attribute, entity.getModule()).isEmpty()
    }

    override fun getParams(attribute: EntityAttribute, module: Module?): LinkedHashMap<String, String> {
        val params = LinkedHashMap<String, String>()
        if (!Strings.isNullOrEmpty(attribute.columnPhysical)) {
            params["name"] = AnnotationHelper.wrap(attribute.columnPhysical)
        }
        // nullable = false is written for mandatory attributes and for optional ones whose type is
        // a primitive basic datatype. An optional boxed or non-basic type leaves nullable out.
        if (!attribute.isMandatory) {
            val datatype = attribute.getType() as? Datatypes.BasicDatatype
            if (datatype?.isPrimitive == true) {
                params["nullable"] = "false"
            }
        } else {
            params["nullable"] = "false"
        }
        if (attribute.isUnique()) {
            params["unique"] = "true"
        }
        if (!attribute.isInsertable()) {
            params["insertable"] = "false"
        }
        if (!attribute.isUpdatable()) {
            params["updatable"] = "false"
        }
        // A length of 255 is left out, so "255" adds nothing while "100" adds length = 100,
        // unquoted.
        if (!Strings.isNullOrEmpty(attribute.length) && "255" != attribute.length) {
            params["length"] = attribute.length
        }
        if (StringUtils.isNotBlank(attribute.columnDefinition)) {
            params["columnDefinition"] = "\"" + attribute.columnDefinition + "\""
        }
        // Precision and scale are emitted only for BigDecimal attributes and only when nonzero.
        // For example, precision 10 with scale 0 adds just precision = 10.
        if (Datatypes.BasicDatatype.BigDecimal == attribute.getType()) {
            if (attribute.precision != 0) {
                params["precision"] = attribute.precision.toString()
            }
            if (attribute.scale != 0) {
                params["scale"] = attribute.scale.toString()
            }
        }
        return params
    }

    override fun knownAttributes(attribute: EntityAttribute?): List<String>? {
        return listOf(
            "name", "nullable", "unique", "length", "precision", "scale", "columnDefinition", "updatable", "insertable"
        )
    }
}
