/*
 * Supplies a menu of "create" actions for the persistence model in context. getChildren asks
 * getActions for the create actions of the manipulator that matches the facet or model element,
 * sorts them, and wraps each in MyAnAction, with all wrappers from one call sharing one
 * DefaultUserResponse. runAction and createAnAction build the same wrapper for use outside the
 * menu. When invoked, MyAnAction.performAction checks the action, lets the user pick among several
 * targets, and runs invokeAction inside one composite write command. It returns the created
 * elements, which can then be selected in the IDE view.
 */
package com.intellij.jpa.actions;

import com.intellij.ide.IdeView;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.view.ui.JamUi;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.model.manipulators.DefaultUserResponse;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceManipulator;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.SmartList;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.MergedObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NewGroupPersistence extends ActionGroup {

  public @NotNull AnAction @NotNull [] getChildren(@Nullable AnActionEvent e) {
    if (e == null) {
      return AnAction.EMPTY_ARRAY;
    }
    final DataContext context = e.getDataContext();
    final Project project = CommonDataKeys.PROJECT.getData(context);
    if (project == null) {
      return AnAction.EMPTY_ARRAY;
    }

    final List<PersistenceAction> createActions = getActions(context);
    final DefaultUserResponse userResonse = new DefaultUserResponse();
    final SmartList<AnAction> result = new SmartList<>();
    // Sorts by group id first, then by presentation text; for example, actions in groups 2, 1, 1
    // come out as the two group-1 actions in text order, followed by the group-2 action.
    createActions.sort((o1, o2) -> {
      final int groupDiff = o1.getGroupId() - o2.getGroupId();
      if (groupDiff != 0) {
        return groupDiff;
      }
      return Comparing.compare(o1.getPresentation().getText(), o2.getPresentation().getText());
    });
    // The first action only records its group id, so no separator comes before it and the -1 start
    // value is never compared; groups 1, 1, 2 give A, B, separator, C.
    boolean isFirstGroup = true;
    int curGroupId = -1;
    
    // a separator goes between actions of different groups
    for (PersistenceAction createAction : createActions) {
      if (isFirstGroup) {
        isFirstGroup = false;
        curGroupId = createAction.getGroupId();
      }
      else if (curGroupId != createAction.getGroupId()) {
        result.add(Separator.getInstance());
        curGroupId = createAction.getGroupId();
      }
      // Menu wrappers navigate, so the elements created by the action get selected in the IDE
      // view.
      result.add(new MyAnAction(project, createAction, userResonse, true, null));
    }
    return result.toArray(AnAction.EMPTY_ARRAY);
  }

  /**
   * Finds the context in this order: a persistence facet, then a model element, then, if neither
   * is found, the root of a plain XML file's DOM when that root is a model element.
   */
  protected List<PersistenceAction> getActions(final DataContext context) {
    final Project project = CommonDataKeys.PROJECT.getData(context);
    final PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET_CONTEXT.getData(context);
    CommonModelElement persistentObject = PersistenceDataKeys.MODEL_ELEMENT_CONTEXT.getData(context);
    final PersistenceManipulator<?> manipulator;
    if (facet == null && persistentObject == null) {
      final PsiFile psiFile = CommonDataKeys.PSI_FILE.getData(context);
      if (JamCommonUtil.isPlainXmlFile(psiFile) && psiFile.isValid()) {
        final DomFileElement<DomElement> fileElement = DomManager.getDomManager(project).getFileElement((XmlFile)psiFile, DomElement.class);
        final DomElement root = fileElement == null ? null : fileElement.getRootElement();
        if (root instanceof CommonModelElement) {
          persistentObject = (CommonModelElement)root;
        }
      }
    }
    // A model element that lies in a library is dropped, so with no facet the method returns an
    // empty list.
    if (persistentObject != null && JamCommonUtil.isInLibrary(persistentObject)) {
      persistentObject = null;
    }
    if (facet != null || persistentObject != null) {
      // When both are present, the facet, not the model element, picks the manipulator.
      manipulator = PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(facet != null? facet : persistentObject, PersistenceManipulator.class);
    }
    else {
      return Collections.emptyList();
    }

    return manipulator != null ? manipulator.getCreateActions() : Collections.emptyList();
  }

  public static void runAction(final Project project, final DataContext context, final PersistenceAction action) {
    runAction(project, context, action, new DefaultUserResponse());
  }

  public static void runAction(final Project project, final DataContext context, final PersistenceAction action,
                               final UserResponse userResponse) {
    // Runs the update first so the presentation reflects whether the action has an active
    // manipulator; the action is performed only if that update leaves it enabled.
    final MyAnAction anAction = new MyAnAction(project, action, userResponse, true, null);
    final AnActionEvent event = AnActionEvent.createFromAnAction(anAction, null, "", context);
    ActionUtil.performDumbAwareUpdate(anAction, event, false);
    if (event.getPresentation().isEnabled()) {
      ActionUtil.performActionDumbAwareWithCallbacks(anAction, event);
    }
  }

  public static AnAction createAnAction(final Project project, final PersistenceAction action, @Nullable final Runnable onActionPerformed) {
    // Unlike menu wrappers, these do not navigate, and each gets its own fresh
    // DefaultUserResponse.
    return new MyAnAction(project, action, new DefaultUserResponse(), false, onActionPerformed);
  }

  private static class MyAnAction extends AnAction {
    private final PersistenceAction myAction;
    private final UserResponse myUserResponse;
    private final Project myProject;
    private final boolean myNavigate;
    @Nullable private final Runnable myOnActionPerformed;

    /**
     * The project is used for the target chooser and the write command; navigate controls
     * selection after running; the callback runs after the write command.
     */
    MyAnAction(final Project project, final PersistenceAction action, final UserResponse userResponse, boolean navigate, @Nullable Runnable onActionPerformed) {
      myAction = action;
      myUserResponse = userResponse;
      myProject = project;
      myNavigate = navigate;
      myOnActionPerformed = onActionPerformed;
    }

    @Override
    public void update(final @NotNull AnActionEvent e) {
      // The action refreshes its own presentation first; that presentation is then copied, and
      // enabled/visible is overridden afterward, so the action shows only while it has an active
      // manipulator.
      myAction.update(e);
      boolean enabled = myAction.getActiveManipulator() != null;
      e.getPresentation().copyFrom(myAction.getPresentation());
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
      return ActionUpdateThread.BGT;
    }

    @Override
    public void actionPerformed(final @NotNull AnActionEvent e) {
      // A null result means the action did not run, so postInvoke and navigation are both skipped.
      final Collection<PsiElement> psiElements = performAction();

      if (psiElements != null) {
        myAction.postInvoke(myAction, myUserResponse);

        if (myNavigate) {
          final IdeView ideView = e.getData(LangDataKeys.IDE_VIEW);
          if (ideView != null) {
            for (final PsiElement psiElement : psiElements) {
              ideView.selectElement(psiElement);
            }
          }
        }
      }
    }

    public Collection<PsiElement> performAction() {
      // A MergedObject skips the enabled check; because of short-circuiting, preInvoke is only
      // called once that check passes, and a false result from it cancels the action.
      if ((myAction instanceof MergedObject || myAction.getPresentation().isEnabled()) && myAction.preInvoke(myUserResponse)) {
        final HashMap<PersistenceAction, PsiElement> targetElements = new HashMap<>();
        myAction.putTargetElement(targetElements);

        final Collection<PsiElement> psiElements;
        // The chooser dialog appears only with two or more targets; zero or one target is used as
        // is.
        if (targetElements.size() > 1) {
          psiElements = JamUi.getInstance().chooseJamElements(myProject, targetElements.values(), JpaMessages.message("title.select.metadata.targets"),
                                                              JpaMessages.message("column.title.targets"));
        }
        else {
          psiElements = new ArrayList<>(targetElements.values());
        }

        // sub-actions whose targets were not chosen are disabled
        targetElements.values().removeAll(psiElements);

        for (final PersistenceAction persistenceAction : targetElements.keySet()) {
          persistenceAction.getPresentation().setEnabled(false);
        }

        // The elements to write are the chosen targets plus any elements the action adds as
        // affected, and all of them go to the composite write command.
        final List<PsiElement> writeElements = new ArrayList<>(psiElements);
        myAction.addAffectedElements(writeElements);
        final Set<PsiElement> result = new HashSet<>();
        final Ref<ProgressIndicator> progressRef = Ref.create(null);
        PersistenceHelper.getHelper().runCompositeWriteCommandAction(myProject, myAction.getActionName(), writeElements, progressRef, () -> {
          try {
            myAction.invokeAction(result);
          } catch (IncorrectOperationException e1) {
            // Runnable cannot throw a checked exception, so the failure is rethrown unchecked.
            throw new RuntimeException(e1);
          }
        });

        // The callback runs after the write command whenever the action ran, even if it created
        // nothing.
        if (myOnActionPerformed != null) {
          myOnActionPerformed.run();
        }

        // invokeAction fills this set; it can be empty but is never null here, so callers still
        // run postInvoke.
        return result;
      }
      return null;
    }
  }
}
