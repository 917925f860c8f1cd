package com.intellij.jpa.jpb.model.backend.ed.annotation.attr

import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModel
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModelBuilder
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationParameter
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.ExpressionParameter
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

/**
 * An attribute annotation whose parameters come from the attribute's values, in the javax or jakarta namespace of its
 * module.
 */
abstract class AbstractDynamicAttributeAnnotation(val descriptor: JpaAttributeAnnotation) : Annotation() {
    /** The parameters as source text, in the order they are written; none gives the bare annotation. */
    open fun getParams(attribute: EntityAttribute, module: Module?): LinkedHashMap<String, String> = LinkedHashMap()

    override fun generateModel(attr: EntityAttribute, entity: Entity?, project: Project): AnnotationModel {
        val module = entity?.module
        val builder = AnnotationModel.builder(descriptor.getFqn(project, module))
        processParams(getParams(attr, module).mapValues { ExpressionParameter(it.value) }, attr, builder, module)
        return builder.build()
    }

    open fun processParams(params: Map<String, AnnotationParameter>, attr: EntityAttribute, builder: AnnotationModelBuilder, module: Module?) {
        params.forEach { (name, value) -> builder.add(name, value) }
    }

    override fun getName(): String = descriptor.name

    override fun getFqn(project: Project?, module: Module?): String? = project?.let { descriptor.getFqn(it, module) }
}
