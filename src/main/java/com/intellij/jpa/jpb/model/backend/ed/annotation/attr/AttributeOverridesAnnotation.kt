package com.intellij.jpa.jpb.model.backend.ed.annotation.attr

import com.intellij.jpa.jpb.model.backend.ed.getJpaFqn
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModel
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.NestedParameter
import com.intellij.jpa.jpb.model.model.AttributeOverride
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

/** The @AttributeOverride annotations of an entity. */
object AttributeOverridesAnnotation {
    /** `@AttributeOverride(name = "...", column = @Column(name = "..."))`. */
    @JvmStatic
    fun generateAttributeOverrideModel(override: AttributeOverride, project: Project, module: Module?): AnnotationModel =
        AnnotationModel.builder(project.getJpaFqn(module, JpaEntityAnnotation.AttributeOverride))
            .add("name", override.name)
            .add("column", NestedParameter(AnnotationModel.builder(project.getJpaFqn(module, JpaAttributeAnnotation.Column)).add("name", override.columnName).build()))
            .build()
}
