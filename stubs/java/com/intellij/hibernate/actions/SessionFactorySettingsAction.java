// Stands in for the IDE host: the Hibernate session factory settings belong to the Hibernate part of the IDE, which is not here; the stand-in names the module whose settings it would open.
package com.intellij.hibernate.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.ui.Messages;
import org.jetbrains.annotations.NotNull;

public class SessionFactorySettingsAction extends AnAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(e.getData(LangDataKeys.MODULE) != null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Module module = e.getData(LangDataKeys.MODULE);
    if (module != null) Messages.showInfoMessage(e.getProject(), "Session factory settings of module " + module.getName(), "Hibernate");
  }
}
