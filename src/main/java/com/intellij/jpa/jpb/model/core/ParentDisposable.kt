package com.intellij.jpa.jpb.model.core

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * The parent of what the plug-in ties to a project (message bus connections, listeners): disposed with the project, it
 * holds nothing itself, and its children are disposed with it.
 */
@Service(Service.Level.PROJECT)
class ParentDisposable : Disposable {
    override fun dispose() = Unit

    companion object {
        @JvmStatic
        fun getInstance(project: Project): ParentDisposable = project.service<ParentDisposable>()
    }
}
