package com.intellij.jpa.jpb.model.backend.ed.annotation

import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.AbstractDynamicAttributeAnnotation
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaAttributeAnnotation
import com.intellij.jpa.jpb.model.config.JpaPluginProjectConfig
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModelBuilder
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationParameter
import com.intellij.jpa.jpb.model.core.model.ConstantAttributeValue
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Pair
import com.intellij.psi.PsiField

/**
 * An attribute annotation whose name-like parameters may be kept in constants, as the project settings ask
 * (constants for entities, on column names).
 */
abstract class AnnotationWithConstants(val project: Project, descriptor: JpaAttributeAnnotation) : AbstractDynamicAttributeAnnotation(descriptor) {
    /** The parameters that may be constants: how to read the value from a model attribute and from a field. */
    open val constantAttributes: Map<String, Pair<(EntityAttribute) -> String, (PsiField) -> String>>
        get() = emptyMap()

    override fun processParams(params: Map<String, AnnotationParameter>, attr: EntityAttribute, builder: AnnotationModelBuilder, module: Module?) {
        super.processParams(params, attr, builder, module)
        val state = JpaPluginProjectConfig.getState(project)
        if (!state.useConstantsForEntities || !state.constantsOnColumnName) return
        val fqn = descriptor.getFqn(project, module)
        builder.toCreate(constantAttributes.filterKeys { it in params }.map { (name, value) -> ConstantAttributeValue(fqn, name, attr, value.first(attr)) })
    }
}
