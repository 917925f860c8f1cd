/*
 * Fills the ORM tool window with a single tab that cannot be closed, holding a structure panel
 * built for the project, and selects that tab.
 */
package com.intellij.jpa.jpb.model.orm.toolwindow

import com.intellij.jpa.jpb.model.orm.toolwindow.structure.OrmStructurePanel
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory

/**
 * The "ORM" tool window: the structure of the project's ORM units.
 */
class OrmToolWindowFactory : ToolWindowFactory {
  override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
    toolWindow.setTitle(TOOL_WINDOW_ID)
    val panel = OrmStructurePanel(project)
    val contentManager = toolWindow.contentManager
    val content = contentManager.factory.createContent(panel, null, false)
    content.isCloseable = false
    contentManager.addContent(content)
    contentManager.setSelectedContent(content, true)
  }

  companion object {
    /**
     * Also set as the window's title when its content is created.
     */
    const val TOOL_WINDOW_ID: String = "ORM"
  }
}
