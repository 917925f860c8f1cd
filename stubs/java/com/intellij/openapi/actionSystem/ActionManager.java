// Stands in for the IDE host: the actions plugin.xml registers, by id.
package com.intellij.openapi.actionSystem;

import com.intellij.ide.plugins.PluginXml;
import com.intellij.openapi.extensions.ExtensionBean;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionManager {
  private static ActionManager ourInstance;
  private final Map<String, AnAction> myActions = new LinkedHashMap<>();

  public static synchronized @NotNull ActionManager getInstance() {
    if (ourInstance == null) ourInstance = new ActionManager();
    return ourInstance;
  }

  private ActionManager() {
    for (Element root : PluginXml.getInstance().getRoots()) {
      for (Element actions : PluginXml.children(root, "actions")) collect(actions);
    }
  }

  private void collect(Element parent) {
    for (Element child : PluginXml.children(parent, null)) {
      // A group without a class attribute is not registered here, so getAction gives null for its
      // id; the real manager registers a default group for it.
      if (child.getTagName().equals("action") || child.getTagName().equals("group") && child.hasAttribute("class")) {
        AnAction action = ExtensionBean.instantiate(child.getAttribute("class"));
        if (child.hasAttribute("text") && action.getTemplatePresentation().getText() == null) {
          action.getTemplatePresentation().setText(child.getAttribute("text"));
        }
        myActions.put(child.getAttribute("id"), action);
      }
      if (child.getTagName().equals("group")) collect(child);
    }
  }

  public @Nullable AnAction getAction(@NotNull String id) {
    return myActions.get(id);
  }
}
