package com.intellij.jpa.jpb.model.backend.ed.annotation

import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationModel
import com.intellij.jpa.jpb.model.core.backend.ed.annotation.AnnotationRenderer

/** An annotation to append: its qualified name, and as text its source (`@a.b.Name(...)`). */
class AnnotationInfo(private val model: AnnotationModel) {
    val annotationFqn: String
        get() = model.fqn

    override fun toString(): String = AnnotationRenderer().render(model)
}
