/*
 * At project startup, this asks DatabaseArtifactsManager for its artifacts, but only when the
 * database plugin is off and the app is not in unit-test mode. The work is chained: after the
 * project opens it moves to the UI thread, then waits for smart mode, then checks that the project
 * uses JPA and is visible.
 */
package com.intellij.jpa.jpb.model.dbdrivers

import com.intellij.jpa.jpb.model.util.DbUtils
import com.intellij.jpa.jpb.model.util.HProjectUtils
import com.intellij.jpa.jpb.model.util.JpaUtils
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.DumbAwareRunnable
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.startup.StartupManager

class DatabaseArtifactsLoader : ProjectActivity {
  override suspend fun execute(project: Project) {
    if (!DbUtils.isDatabasePluginEnabled() && !ApplicationManager.getApplication().isUnitTestMode) {
      StartupManager.getInstance(project).runAfterOpened(DumbAwareRunnable {
        // The trailing condition expires the queued work if the project has closed or been
        // disposed before it runs.
        ApplicationManager.getApplication().invokeLater({
                                                          // smartInvokeLater defers the check until indexing
                                                          // ends and dumb mode is over.
                                                          DumbService.getInstance(project).smartInvokeLater {
                                                            if (JpaUtils.isJpaProject(project, null) && HProjectUtils.isVisibleForProject(project)) {
                                                              // The returned artifacts are unused here, so the
                                                              // call is made only for its effect inside the
                                                              // manager.
                                                              DatabaseArtifactsManager.getInstance().getArtifacts()
                                                            }
                                                          }
                                                        }) { !project.isOpen || project.isDisposed }
      })
    }
  }


}
