/*
 * Fills the Persistence tool window with a single JpaView panel. The view is created against the
 * tool window's disposable and wired up by setupToolWindow. It is then wrapped in one
 * non-closeable content, which is selected and owns the view as its disposer.
 */
package com.intellij.jpa.view;

import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import org.jetbrains.annotations.NotNull;

public final class JpaToolWindowFactory implements ToolWindowFactory {
  /**
   * The same id is returned by JpaSelectInTarget.getToolWindowId, so Select In opens this window.
   */
  public static final String TOOL_WINDOW_ID = "Persistence";


  public void createToolWindowContent(@NotNull final Project project, @NotNull final ToolWindow toolWindow) {
    toolWindow.setAvailable(true);
    // The window hides itself when its content list becomes empty.
    toolWindow.setToHideOnEmptyContent(true);
    toolWindow.setTitle(JpaFacetType.getInstance().getPresentableName());

    final JpaView view = new JpaView(project, toolWindow.getDisposable());

    view.setupToolWindow(((ToolWindowEx)toolWindow));

    final ContentManager contentManager = toolWindow.getContentManager();
    final Content content = contentManager.getFactory().createContent(view.getComponent(), null, false);
    content.setCloseable(false);
    content.setPreferredFocusableComponent(view.getComponent());
    // Disposing the content also disposes the view.
    content.setDisposer(view);
    contentManager.addContent(content);
    contentManager.setSelectedContent(content, true);
  }
}
