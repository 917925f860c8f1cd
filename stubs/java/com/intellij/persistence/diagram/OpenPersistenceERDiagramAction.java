// Stands in for the IDE host: the persistence diagram belongs to the diagrams part of the IDE, which is not here; the stand-in names the class the diagram would show.
package com.intellij.persistence.diagram;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

public class OpenPersistenceERDiagramAction extends AnAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(e.getData(CommonDataKeys.PSI_ELEMENT) instanceof PsiClass);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    if (e.getData(CommonDataKeys.PSI_ELEMENT) instanceof PsiClass psiClass) {
      Messages.showInfoMessage(e.getProject(), "Persistence diagram of " + psiClass.getQualifiedName(), "Diagram");
    }
  }
}
