/*
 * A project service that passes on the Java library modification count, so it can serve as a
 * dependency of cached values that must be recomputed when the project's libraries change.
 */
package com.intellij.jpa.jpb.model.core.backend

import com.intellij.java.library.JavaLibraryModificationTracker
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ModificationTracker

/** Changes whenever the project's libraries change. */
@Service(Service.Level.PROJECT)
class LibraryModificationTracker(private val project: Project) : ModificationTracker {
    /**
     * Reads the platform tracker on each call instead of keeping a count of its own.
     */
    override fun getModificationCount(): Long = JavaLibraryModificationTracker.getInstance(project).modificationCount

    companion object {
        @JvmStatic
        fun getInstance(project: Project): LibraryModificationTracker = project.service<LibraryModificationTracker>()
    }
}
