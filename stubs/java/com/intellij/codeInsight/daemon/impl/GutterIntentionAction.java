// Stands in for the IDE host: a gutter icon's action offered as an intention: available where the action's update
// enables it in the editor's context (project, editor, file, element at the caret), and invoking it performs the action.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.intention.PriorityAction;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GutterIntentionAction implements IntentionAction, PriorityAction {
  private final Supplier<AnAction> myAction;
  private String myText;

  /** The order places the intention among the gutter's others, which the stand-in lists as they come. */
  public GutterIntentionAction(@NotNull Supplier<AnAction> action, int order) {
    myAction = action;
  }

  protected void updateFromPresentation(@NotNull Presentation presentation) {
    myText = presentation.getText();
  }

  @Override
  public @NotNull String getText() {
    return myText != null ? myText : getFamilyName();
  }

  @Override
  public @NotNull String getFamilyName() {
    return myAction.get().getClass().getSimpleName();
  }

  @Override
  public @NotNull Priority getPriority() {
    return Priority.NORMAL;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    if (editor == null || file == null) return false;
    AnActionEvent event = event(project, editor, file);
    myAction.get().update(event);
    return event.getPresentation().isEnabledAndVisible();
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
    myAction.get().actionPerformed(event(project, editor, file));
  }

  /** The action makes its own changes. */
  @Override
  public boolean startInWriteAction() {
    return false;
  }

  private AnActionEvent event(Project project, Editor editor, PsiFile file) {
    Map<String, Object> data = new HashMap<>();
    data.put(CommonDataKeys.PROJECT.getName(), project);
    data.put(CommonDataKeys.EDITOR.getName(), editor);
    data.put(CommonDataKeys.PSI_FILE.getName(), file);
    if (file != null && editor != null) data.put(CommonDataKeys.PSI_ELEMENT.getName(), file.findElementAt(editor.getCaretModel().getOffset()));
    Presentation presentation = new Presentation();
    presentation.copyFrom(myAction.get().getTemplatePresentation());
    return new AnActionEvent(data::get, presentation, "intention");
  }
}
