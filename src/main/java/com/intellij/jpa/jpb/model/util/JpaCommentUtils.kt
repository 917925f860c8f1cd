package com.intellij.jpa.jpb.model.util

import com.intellij.openapi.project.Project

/** The comments the entity model writes on the classes it makes. */
object JpaCommentUtils {
    /** The class comment from the settings' template, ${ENTITY_FQN} replaced by the entity's qualified name. */
    @JvmStatic
    fun completeClassCommentText(project: Project, entityFqn: String?, template: String?): String =
        template.orEmpty().replace("\${ENTITY_FQN}", entityFqn.orEmpty()).trim()
}
