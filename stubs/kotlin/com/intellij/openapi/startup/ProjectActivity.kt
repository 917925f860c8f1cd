// Stands in for the IDE host: an activity run when a project has been opened, registered in plugin.xml as postStartupActivity.
package com.intellij.openapi.startup

import com.intellij.openapi.project.Project

interface ProjectActivity {
  suspend fun execute(project: Project)
}
