package com.intellij.jpa.jpb.model.ed.annotation

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

/**
 * The order of the persistence annotations on a class and on an attribute (javax, jakarta and Hibernate ones alike,
 * by simple name): a new annotation goes after the last one written that comes before it in that order.
 */
object JpaAnnotationComparator {
    private val ENTITY = listOf("Entity", "Embeddable", "MappedSuperclass", "Table", "Inheritance", "DiscriminatorColumn",
        "DiscriminatorValue", "PrimaryKeyJoinColumn", "IdClass", "SequenceGenerator", "NamedQuery", "NamedQueries", "AttributeOverride",
        "AttributeOverrides", "TypeDef", "TypeDefs", "Immutable", "Audited", "Comment")
    private val ATTRIBUTE = listOf("Id", "EmbeddedId", "GeneratedValue", "SequenceGenerator", "Version", "Basic", "ManyToOne", "OneToOne",
        "OneToMany", "ManyToMany", "ElementCollection", "Embedded", "MapsId", "Enumerated", "Temporal", "Lob", "Column", "JoinColumn",
        "JoinColumns", "JoinTable", "ColumnDefault", "Transient")

    /** The annotation (of those written, by qualified name) after which the new attribute annotation goes; null: first. */
    fun getAttributeAnchorAnnotation(fqn: String, existing: List<String>, project: Project, module: Module?): String? = anchor(ATTRIBUTE, fqn, existing)

    /** The annotation (of those written, by qualified name) after which the new class annotation goes; null: first. */
    fun getEntityAnchorAnnotation(fqn: String, existing: List<String>, project: Project, module: Module?): String? = anchor(ENTITY, fqn, existing)

    /** An annotation outside the order goes after all written ones; one in it after the last written one before it. */
    private fun anchor(order: List<String>, fqn: String, existing: List<String>): String? {
        val rank = order.indexOf(fqn.substringAfterLast('.')).let { if (it < 0) order.size else it }
        return existing.lastOrNull { order.indexOf(it.substringAfterLast('.')).let { r -> r in 0 until rank || rank == order.size } }
    }
}
