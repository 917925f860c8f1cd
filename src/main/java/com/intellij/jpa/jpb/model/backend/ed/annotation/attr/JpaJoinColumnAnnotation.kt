/*
 * Join-column annotation for association attributes. It reuses its base's column parameters and
 * adds referencedColumnName. It inserts only for entity-typed associations that have neither a
 * join table nor explicit join columns.
 */
package com.intellij.jpa.jpb.model.backend.ed.annotation.attr

import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationHelper
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.constraint.AbstractColumnAnnotation
import com.intellij.jpa.jpb.model.model.AssociationType
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.util.annotation.JoinTable
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

class JpaJoinColumnAnnotation(project: Project) : JpaAbstractColumnAnnotation(project, JpaAttributeAnnotation.JoinColumn) {
    /**
     * The shared check here comes from AbstractColumnAnnotation.insertCondition. Many-to-one
     * qualifies on cardinality alone, while one-to-one and one-to-many also need isOwner. The
     * WithoutJoinColumnOtM association type is excluded.
     */
    override fun isInsert(attribute: EntityAttribute, entity: Entity): Boolean {
        return (attribute.joinTable == JoinTable.NULL_ANNOTATION
                && attribute.joinColumns.isNullOrEmpty()
                && attribute.associationType !== AssociationType.WithoutJoinColumnOtM
                && AbstractColumnAnnotation.insertCondition(attribute, entity)
                && AnnotationHelper.isEntity(attribute)
                && attribute.type is Entity
                && (attribute.cardinality == EntityAttribute.Cardinality.MANY_TO_ONE || (attribute.isOwner &&
                (attribute.cardinality == EntityAttribute.Cardinality.ONE_TO_ONE
                        || attribute.cardinality == EntityAttribute.Cardinality.ONE_TO_MANY))))
    }

    /**
     * Starts from the base map, so name, nullable and the rest keep their order.
     * referencedColumnName is then appended, wrapped, and a null or blank value leaves it out.
     */
    override fun getParams(attribute: EntityAttribute, module: Module?): LinkedHashMap<String, String> {
        val params = super.getParams(attribute, module)
        val referencedColumnName = attribute.referencedColumnName
        if (!referencedColumnName.isNullOrBlank()) params["referencedColumnName"] =
            AnnotationHelper.wrap(referencedColumnName)
        return params
    }

    /**
     * Returns the base list plus referencedColumnName. A null base list counts as empty, so the
     * result always ends with referencedColumnName.
     */
    override fun knownAttributes(attribute: EntityAttribute?): List<String> {
        val attrs: MutableList<String> = ArrayList()
        attrs.addAll(super.knownAttributes(attribute) ?: emptyList())
        attrs.add("referencedColumnName")
        return attrs
    }
}
