/*
 * Emits the ColumnDefault annotation carrying an attribute's default value. isInsert allows
 * insertion only when the attribute has a default and that annotation class is available in the
 * entity module's libraries. generateModel then builds a model that holds the default under the
 * value key.
 */
package com.intellij.jpa.jpb.model.backend.ed.annotation.attr

import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModel
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModelBuilder
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.util.HProjectUtils
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

class HibernateColumnDefaultAnnotation(val project: Project) : Annotation() {
    /**
     * Both checks must hold, and a null defaultValue skips the library lookup because &&
     * short-circuits.
     */
    override fun isInsert(attribute: EntityAttribute, entity: Entity): Boolean {
        return attribute.defaultValue != null &&
                HProjectUtils.isClassAvailableInLibraries(project, entity.module, FQN)
    }

    override fun generateModel(attr: EntityAttribute, entity: Entity, project: Project): AnnotationModel {
        return AnnotationModelBuilder(FQN)
            .add(VALUE, attr.defaultValue)
            .build()
    }

    override fun knownAttributes(attribute: EntityAttribute?): List<String> {
        return mutableListOf(VALUE)
    }

    override fun getName(): String = NAME

    /**
     * Returns the same constant for any project or module, including null ones, so the name never
     * varies by module.
     */
    override fun getFqn(project: Project?, module: Module?): String = FQN

    companion object {
        const val VALUE = "value"
        const val NAME = "ColumnDefault"
        const val FQN = "org.hibernate.annotations.ColumnDefault"
    }

}
