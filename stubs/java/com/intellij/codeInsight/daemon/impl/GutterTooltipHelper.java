// Stands in for the IDE host: the text of a gutter icon's tooltip that lists the elements the icon leads to.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public final class GutterTooltipHelper {
  private GutterTooltipHelper() {
  }

  /**
   * The prefix, then a line per element: a class by its qualified name, a member by its name (after its class's name
   * with withContainingClass); then, when an action of that id is registered, a line naming the action that goes there.
   */
  public static @NotNull String getTooltipText(@NotNull Collection<? extends PsiElement> elements, @NotNull String prefix,
                                               boolean withContainingClass, @Nullable String actionId) {
    StringBuilder text = new StringBuilder("<html><body>").append(prefix);
    for (PsiElement element : elements) {
      String name = element instanceof PsiClass c ? c.getQualifiedName() : element instanceof PsiMember m ? m.getName() : element.getText();
      PsiClass container = element instanceof PsiMember m && !(element instanceof PsiClass) ? m.getContainingClass() : null;
      if (withContainingClass && container != null) name = container.getName() + "." + name;
      text.append("<br>&nbsp;&nbsp;&nbsp;&nbsp;").append(StringUtil.escapeXmlEntities(String.valueOf(name)));
    }
    AnAction action = actionId == null ? null : ActionManager.getInstance().getAction(actionId);
    if (action != null) text.append("<br><i>").append(action.getTemplatePresentation().getText()).append("</i>");
    return text.append("</body></html>").toString();
  }
}
