/*
 * Base class for IntelliJ actions that should appear only in JPA projects and should run only once
 * a project SDK is set. update first decides visibility through isIncorrectProject. It then lets
 * an ActionFilter from the event data decide enablement, or falls back to the customUpdate hook.
 * actionPerformed is final: it checks the SDK and either calls the subclass's doActionPerformed or
 * shows an error notification that offers a Java SDK chooser. getSelectedDirectory gives
 * subclasses a target directory taken from the event.
 */
package com.intellij.jpa.jpb.model.action;

import com.intellij.ide.IdeView;
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle;
import com.intellij.jpa.jpb.model.core.notifydialog.HNotificationManager;
import com.intellij.jpa.jpb.model.util.ActionUtils;
import com.intellij.jpa.jpb.model.util.HProjectUtils;
import com.intellij.jpa.jpb.model.util.JpaUtils;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.roots.ui.configuration.SdkPopupFactory;
import com.intellij.openapi.util.NlsActions;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JpbProjectAction extends AnAction {

  @Deprecated
  public static final String TOOLWINDOW_POPUP_PLACE = "ToolwindowPopup";

  public JpbProjectAction() {
  }

  public JpbProjectAction(@NlsActions.ActionText @Nullable String text, @Nullable Icon icon) {
    // The description is always passed as null, so only the text and icon reach the presentation.
    super(text, null, icon);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project != null && !isIncorrectProject(project, e)) {
      // Visibility is forced on here; when no filter is present, enablement is left to
      // customUpdate, which by default changes nothing.
      e.getPresentation().setVisible(true);
      // A filter in the event data takes precedence, so when one is present customUpdate is
      // skipped entirely.
      ActionFilter actionFilter = e.getData(StructureKeys.ACTION_FILTER);
      if (actionFilter != null) {
        boolean enabledAndVisible = actionFilter.isApplicable(this);
        e.getPresentation().setEnabledAndVisible(enabledAndVisible);
      } else {
        customUpdate(e, project);
      }
    } else {
      // A null, disposed, non-JPA or hidden project both hides and disables the action.
      e.getPresentation().setEnabledAndVisible(false);
    }
  }

  /**
   * Hook for subclasses, called from update only when the event carries no ActionFilter; the
   * default does nothing.
   */
  public void customUpdate(@NotNull final AnActionEvent e, @NotNull final Project project) {

  }

  /**
   * Returns true when the project is disposed, fails isVisibleByProjectDependency, or
   * HProjectUtils reports it not visible; isDisposed is tested first, so the later checks never
   * run on a disposed project.
   */
  public Boolean isIncorrectProject(final Project project, @NotNull final AnActionEvent e) {
    // The module may be null when the event has no module context, and it is passed on unchanged.
    final Module module = e.getData(PlatformCoreDataKeys.MODULE);
    return project.isDisposed() || !isVisibleByProjectDependency(project, module)
      || !HProjectUtils.isVisibleForProject(project);
  }

  /**
   * Override point for subclasses to change which projects show the action; the default passes the
   * project and the possibly null module to JpaUtils.isJpaProject.
   */
  protected boolean isVisibleByProjectDependency(@NotNull final Project project, final Module module) {
    return JpaUtils.isJpaProject(project, module);
  }

  @Override
  public final void actionPerformed(@NotNull final AnActionEvent e) {
    final Project project = e.getProject();
    if (project == null) {
      return;
    }
    if (JpaUtils.checkSdk(project)) {
      doActionPerformed(e, project);
    }
    else {
      // Without a valid SDK the action does no work and instead shows an error notification
      // carrying a JDK selection action.
      HNotificationManager.getInstance(project).showNotification(JpaModelBundle.message("project.sdk.not.defined"), null, null, NotificationType.ERROR, true,
                                                               new NotificationAction(JpaModelBundle.message("project.jdk.select.title")) {
                                                                 @Override
                                                                 public void actionPerformed(@NotNull final AnActionEvent e, @NotNull final Notification notification) {
                                                                   // The popup lists Java SDKs, sets the chosen one as
                                                                   // the project SDK and hides the balloon; the
                                                                   // original action is not run again afterwards.
                                                                   SdkPopupFactory
                                                                     .newBuilder()
                                                                     .withProject(project)
                                                                     .withSdkType(JavaSdk.getInstance())
                                                                     .updateProjectSdkFromSelection()
                                                                     .onSdkSelected((sdk) -> notification.hideBalloon())
                                                                     .buildPopup()
                                                                     .showInBestPositionFor(e.getDataContext());

                                                                 }
                                                               });
    }
  }

  /**
   * Reached only from actionPerformed, with a non-null project whose SDK check passed.
   */
  protected abstract void doActionPerformed(@NotNull final AnActionEvent e, @NotNull final Project project);

  protected boolean isActionInPlace(@NotNull final AnActionEvent e, @NotNull final String place) {
    return ActionUtils.isActionInPlace(e, place);
  }


  @Nullable
  protected PsiDirectory getSelectedDirectory(@Nullable AnActionEvent e) {
    if (e == null) return null;
    if (isActionInPlace(e, "JpaStructureToolBar")) return null;
    IdeView view = e.getData(LangDataKeys.IDE_VIEW);
    PsiDirectory dir = null;
    if (view != null) {
      // getOrChooseDirectory may ask the user to pick when several directories apply, and may
      // still return null.
      dir = view.getOrChooseDirectory();
    }

    if (dir == null) {
      PsiElement psiElement = e.getData(CommonDataKeys.PSI_ELEMENT);
      // Elements with no containing file skip this fallback, and a file with no directory also
      // leaves the result null.
      if (psiElement != null && psiElement.getContainingFile() != null) {
        dir = psiElement.getContainingFile().getContainingDirectory();
      }
    }
    return dir;
  }

}
