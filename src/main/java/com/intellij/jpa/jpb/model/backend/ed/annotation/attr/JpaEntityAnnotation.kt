/*
 * Lists entity-level persistence annotations, each reporting the javax/jakarta persistence vendor.
 */
package com.intellij.jpa.jpb.model.backend.ed.annotation.attr

import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.util.containers.stream
import java.util.stream.Collectors

enum class JpaEntityAnnotation : AnnotationDescriptor {
    Table, Entity, EntityListeners, PrimaryKeyJoinColumn, Embeddable, MappedSuperclass, DiscriminatorColumn, DiscriminatorValue, Inheritance, IdClass, Index, UniqueConstraint, NamedQuery, NamedQueries, NamedEntityGraph, NamedEntityGraphs, AttributeOverride, AttributeOverrides, Access;

    override val vendor: Annotation.Vendor = Annotation.Vendor.JAVAX_JAKARTA_PERSISTENCE

    /**
     * Resolves this annotation's name once per module of the project and collects the results into
     * a set. Modules that give the same name therefore count once, and a project with no modules
     * yields an empty set.
     */
    fun getAllFqns(project: Project): Set<String> =
        ModuleManager.getInstance(project).modules.stream()
            .map { module -> getFqn(project, module) }.collect(Collectors.toSet<String>())

}
