/*
 * Column annotation for plain attributes. It inserts only when the shared column conditions pass
 * and the attribute is neither a class nor typed as an embeddable entity. It also exposes name as
 * a constant attribute, read either from the model or from a source field.
 */
package com.intellij.jpa.jpb.model.backend.ed.annotation.attr

import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityAttributeCacheProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Pair
import com.intellij.psi.PsiField

class JpaColumnAnnotation(project: Project) : JpaAbstractColumnAnnotation(project, JpaAttributeAnnotation.Column) {
    override fun isInsert(attribute: EntityAttribute, entity: Entity): Boolean {
        return if (insertCondition(attribute, entity)
            && !attribute.isClass &&
            !(attribute.type is Entity && (attribute.type as Entity).isEmbeddable)
        ) true else false
    }

    /**
     * Rebuilt on every access. The name entry pairs a reader for the model attribute with a reader
     * for a PsiField that goes through the project's cache provider. Both readers yield an empty
     * string when no column name is set.
     */
    override val constantAttributes: Map<String, Pair<(EntityAttribute) -> String, (PsiField) -> String>>
        get() {
            val cacheProvider = EntityAttributeCacheProvider.getInstance(
                project
            )
            val result: MutableMap<String, Pair<(EntityAttribute) -> String, (PsiField) -> String>> =
                LinkedHashMap()
            result["name"] = Pair(
                { attr: EntityAttribute -> attr.column ?: "" },
                { field: PsiField -> cacheProvider.getColumnNameValue(field) ?: "" }
            )
            return result
        }
}
