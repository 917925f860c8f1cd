// Stands in for the IDE host: runs a project's startup activities when the project is open, at once on the calling thread.
package com.intellij.openapi.startup

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

class StartupManager private constructor(private val project: Project) {
  fun runAfterOpened(runnable: Runnable) = runnable.run()

  /** Runs the activities that plugin.xml registers, each to its end. */
  fun runActivities() {
    for (activity in ACTIVITIES.extensionList) {
      suspend { activity.execute(project) }.startCoroutine(Continuation(EmptyCoroutineContext) { it.getOrThrow() })
    }
  }

  companion object {
    private val ACTIVITIES = ExtensionPointName.create<ProjectActivity>("com.intellij.postStartupActivity")

    @JvmStatic
    fun getInstance(project: Project) = StartupManager(project)
  }
}
