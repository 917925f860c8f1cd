// Stands in for the IDE host: the project's tool windows, made from plugin.xml when first asked for.
package com.intellij.openapi.wm;

import com.intellij.openapi.extensions.ExtensionBean;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ext.LibrarySearchHelper;
import com.intellij.openapi.wm.impl.ToolWindowImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public class ToolWindowManager {
  private static final ExtensionPointName<ToolWindowEP> EP_NAME = ExtensionPointName.create("com.intellij.toolWindow");
  private final Project myProject;
  private final Map<String, ToolWindowImpl> myToolWindows = new HashMap<>();

  public ToolWindowManager(Project project) {
    myProject = project;
  }

  public static @NotNull ToolWindowManager getInstance(@NotNull Project project) {
    return project.getService(ToolWindowManager.class);
  }

  /** The tool window of that id; null when none is registered or its library search finds nothing in the project. */
  public synchronized @Nullable ToolWindow getToolWindow(@NotNull String id) {
    ToolWindowImpl toolWindow = myToolWindows.get(id);
    if (toolWindow != null) return toolWindow;
    for (ToolWindowEP ep : EP_NAME.getExtensionList()) {
      if (!id.equals(ep.id)) continue;
      if (ep.librarySearchClass != null && !ExtensionBean.<LibrarySearchHelper>instantiate(ep.librarySearchClass).isLibraryExists(myProject)) {
        return null;
      }
      toolWindow = new ToolWindowImpl(id);
      myToolWindows.put(id, toolWindow);
      ExtensionBean.<ToolWindowFactory>instantiate(ep.factoryClass).createToolWindowContent(myProject, toolWindow);
      return toolWindow;
    }
    return null;
  }
}
