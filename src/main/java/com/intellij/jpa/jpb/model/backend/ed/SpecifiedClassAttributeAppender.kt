/*
 * Writes generated constants for entity and attribute values into one shared per-project class or
 * interface rather than into the entity. Each append method joins upper-cased parts with
 * underscores into a field name and hands it with the value to appendField, targeting the type
 * from getPsiClass. isInterface picks which configured name from the state is looked up and
 * whether a newly created type is an interface.
 */
package com.intellij.jpa.jpb.model.backend.ed

import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiField
import com.intellij.psi.search.GlobalSearchScope

class SpecifiedClassAttributeAppender(project: Project, val isInterface: Boolean = false) : EntityConstantAppender(project) {

    override fun appendAttribute(
        annotationName: String,
        propertyName: String,
        attribute: EntityAttribute,
        value: String,
        entity: Entity
    ): PsiField? {
        // Example: entity Owner, annotation Column, attribute name, property length give
        // OWNER_COLUMN_NAME_LENGTH.
        val fieldName = "${
            entity.className.uppercase()
        }_${
            annotationName.uppercase()
        }_${
            attribute.name.uppercase()
        }_${
            propertyName.uppercase()
        }"
        return appendField(
            fieldName,
            value,
            psiClass = getPsiClass(getEntityPsiClass(entity) ?: return null)
        )
    }

    override fun appendEntity(propertyName: String, annotationName: String, value: String, entity: Entity): PsiField? {
        // Example: entity Owner, annotation Table, property name give OWNER_TABLE_NAME; note the
        // parameters come property first here, unlike appendAttribute.
        val fieldName = "${
            entity.className.uppercase()
        }_${
            annotationName.uppercase()
        }_${
            propertyName.uppercase()
        }"
        return appendField(
            fieldName,
            value,
            psiClass = getPsiClass(getEntityPsiClass(entity) ?: return null)
        )
    }

    /**
     * Searches project scope for the configured type and, if it is not found, creates it through
     * createClass, passing the entity class as context.
     */
    private fun getPsiClass(context: PsiClass): PsiClass =
        JavaPsiFacade.getInstance(project)
            .findClass(
                (if (isInterface) state?.state?.singlePerProjectInterface else state?.state?.singlePerProjectClass) ?: "",
                GlobalSearchScope.projectScope(project)
            ) ?: createClass(context, (if (isInterface) state?.state?.singlePerProjectInterface else state?.state?.singlePerProjectClass) ?: "", isInterface)

}
