// Stands in for the IDE host: work under a modal progress; the stand-in host runs it at once on the calling thread.
package org.jetbrains.kotlin.idea.core.util

import com.intellij.openapi.project.Project

fun <T> runSynchronouslyWithProgress(project: Project, progressTitle: String, canBeCanceled: Boolean, action: () -> T): T? = action()
