/*
 * Describes something that resolves to a fully qualified name for a project and optional module.
 * By default, getFqnOptional wraps getFqn in a non-empty Optional and the one-argument getFqn
 * passes a null module. allPossibleFqns throws unless an implementer overrides it.
 */
package com.intellij.jpa.jpb.model.backend.ed.annotation.attr

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import java.util.Optional
import kotlin.ReplaceWith

interface FqnDescriptor {
    fun getFqn(project: Project, module: Module?): String

    fun getFqnOptional(project: Project, module: Module?): Optional<String> {
        return Optional.of(getFqn(project, module))
    }

    @Deprecated(
        "Is left only for compatibility with Spring Buddy", ReplaceWith(
            expression = "getFqn(Project, Module)"
        )
    )
    fun getFqn(project: Project): String {
        return getFqn(project, null)
    }

    val allPossibleFqns: Set<String>
        get() {
            throw UnsupportedOperationException()
        }
}
