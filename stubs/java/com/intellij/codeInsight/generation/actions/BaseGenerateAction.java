// Stands in for the IDE host: an action of the Generate menu: offered in a Java file, it runs its handler in the editor.
package com.intellij.codeInsight.generation.actions;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseGenerateAction extends AnAction {
  private final CodeInsightActionHandler myHandler;

  protected BaseGenerateAction(@NotNull CodeInsightActionHandler handler) {
    myHandler = handler;
  }

  protected boolean isValidForFile(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    PsiClass target = file instanceof PsiJavaFile ? getTargetClass(editor, file) : null;
    return target != null && isValidForClass(target);
  }

  /** Members can be generated into a class of a file on disk that may be written. */
  protected boolean isValidForClass(@NotNull PsiClass targetClass) {
    PsiFile file = targetClass.getContainingFile();
    return file != null && file.getVirtualFile() != null && java.nio.file.Files.isWritable(file.getVirtualFile().toNioPath());
  }

  /** The innermost class around the caret. */
  protected @Nullable PsiClass getTargetClass(@NotNull Editor editor, @NotNull PsiFile file) {
    PsiClass target = null;
    for (PsiClass psiClass : PsiTreeUtil.findChildrenOfType(file, PsiClass.class)) {
      PsiElement identifier = psiClass;
      if (identifier.getTextRange() != null && identifier.getTextRange().getStartOffset() <= editor.getCaretModel().getOffset()
          && identifier.getTextRange().getEndOffset() >= editor.getCaretModel().getOffset()) target = psiClass;
    }
    return target;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    e.getPresentation().setEnabledAndVisible(project != null && editor != null && file != null && isValidForFile(project, editor, file));
  }

  /** Runs the handler in the file of an editor, for code that calls the action itself: the checks of its update are not made. */
  public void actionPerformedImpl(@NotNull Project project, @NotNull Editor editor) {
    PsiFile file = com.intellij.psi.PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
    if (file == null) return;
    if (myHandler.startInWriteAction()) ApplicationManager.getApplication().runWriteAction(() -> myHandler.invoke(project, editor, file));
    else myHandler.invoke(project, editor, file);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    if (project == null || editor == null || file == null) return;
    if (myHandler.startInWriteAction()) ApplicationManager.getApplication().runWriteAction(() -> myHandler.invoke(project, editor, file));
    else myHandler.invoke(project, editor, file);
  }
}
