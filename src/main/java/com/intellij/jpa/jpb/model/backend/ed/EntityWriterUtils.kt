package com.intellij.jpa.jpb.model.backend.ed

import com.intellij.jpa.jpb.model.backend.ed.annotation.Annotation.GenerationStrategy
import com.intellij.jpa.jpb.model.backend.ed.annotation.attr.JpaEntityAnnotation
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModel
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationRenderer
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.ArrayParameter
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.KotlinAnnotationRenderer
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.NamedQuery
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

/** Parts of entity annotations written as source text in the language of a generation strategy. */
object EntityWriterUtils {
    /** The array of @NamedQuery annotations: those written (their text) then the new ones, one a line. */
    @JvmStatic
    fun convertNamedQueries(project: Project, module: Module?, queries: List<NamedQuery>, existing: List<String>, strategy: GenerationStrategy): String {
        val fqn = JpaEntityAnnotation.NamedQuery.getFqn(project, module)
        val added = queries.map { render(strategy, ArrayParameter.single(AnnotationModel.builder(fqn).add("name", it.name).add("query", it.query).build()), true) }
        return (existing + added).joinToString(",\n", strategy.startArrayToken + "\n", "\n" + strategy.endArrayToken)
    }

    /** The array of the @Index annotations. */
    @JvmStatic
    fun convertIndex(indexes: List<AnnotationModel>, strategy: GenerationStrategy, project: Project): String = render(strategy, ArrayParameter(indexes), false)

    /** The array of the @UniqueConstraint annotations. */
    @JvmStatic
    fun convertUniqueConstraint(constraints: List<AnnotationModel>, strategy: GenerationStrategy, project: Project): String =
        render(strategy, ArrayParameter(constraints), false)

    private fun render(strategy: GenerationStrategy, parameter: ArrayParameter, single: Boolean): String {
        val renderer = if (strategy == GenerationStrategy.KOTLIN) KotlinAnnotationRenderer() else AnnotationRenderer()
        return StringBuilder().also { renderer.renderAnnotationArray(it, parameter, single) }.toString()
    }

    /** The qualified Java name of the attribute's type (of its values, for a collection). */
    @JvmStatic
    fun getTypeFqn(attribute: EntityAttribute): String = attribute.type.fqn
}
