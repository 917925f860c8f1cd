package com.intellij.jpa.jpb.model.backend.ed.annotation.attr

import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation

/** The persistence annotations of attributes that the entity model writes. */
enum class JpaAttributeAnnotation : AnnotationDescriptor {
    Column, JoinColumn, JoinTable, MapsId,
    Id, EmbeddedId, Embedded, ElementCollection, ManyToOne, OneToOne, OneToMany, ManyToMany, Transient, Lob, SequenceGenerator, AttributeOverrides;

    override val vendor: Annotation.Vendor = Annotation.Vendor.JAVAX_JAKARTA_PERSISTENCE
}
