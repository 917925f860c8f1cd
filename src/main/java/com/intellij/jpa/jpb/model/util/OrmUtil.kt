package com.intellij.jpa.jpb.model.util

import com.intellij.jpa.jpb.model.orm.toolwindow.OrmToolWindowFactory
import com.intellij.jpa.jpb.model.orm.toolwindow.structure.OrmStructurePanel
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager

object OrmUtil {
  /** The structure panel the "ORM" tool window shows, if the project has that window. */
  fun getActiveOrmContentPanel(project: Project): OrmStructurePanel? =
    ToolWindowManager.getInstance(project).getToolWindow(OrmToolWindowFactory.TOOL_WINDOW_ID)
      ?.contentManager?.selectedContent?.component as? OrmStructurePanel
}
