package com.intellij.persistence.model.manipulators;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A change that a manipulator offers, such as creating an element. preInvoke asks the user what it needs, invokeAction
 * makes the change in a write command, postInvoke follows it.
 */
public abstract class PersistenceAction {
  private final PersistenceManipulator<?> myManipulator;
  private final int myGroupId;
  private final Presentation myPresentation = new Presentation();

  protected PersistenceAction(@NotNull PersistenceManipulator<?> manipulator, int groupId, @NotNull String text, @Nullable Icon icon) {
    myManipulator = manipulator;
    myGroupId = groupId;
    myPresentation.setText(text);
    myPresentation.setIcon(icon);
  }

  /** Actions of one group are shown together. */
  public int getGroupId() {
    return myGroupId;
  }

  public @NotNull Presentation getPresentation() {
    return myPresentation;
  }

  public void update(@NotNull AnActionEvent e) {
  }

  /** The manipulator that runs the action; null once its element is gone. */
  public @Nullable PersistenceManipulator<?> getActiveManipulator() {
    Object element = myManipulator.getManipulatedElement();
    return !(element instanceof com.intellij.jam.model.common.CommonModelElement model) || model.isValid() ? myManipulator : null;
  }

  /** Asks the user what the action needs; false when the user cancels. */
  public boolean preInvoke(@NotNull UserResponse response) {
    return true;
  }

  public void postInvoke(@NotNull PersistenceAction action, @NotNull UserResponse response) {
  }

  /** The element the action changes, for the user to confirm when several actions run together. */
  public void putTargetElement(@NotNull Map<PersistenceAction, PsiElement> map) {
  }

  /** Further elements the action changes, besides its target. */
  public void addAffectedElements(@NotNull List<PsiElement> elements) {
  }

  public @NotNull String getActionName() {
    return String.valueOf(myPresentation.getText());
  }

  /** Makes the change; adds the elements it creates to the result. */
  public abstract void invokeAction(@NotNull Set<PsiElement> result) throws IncorrectOperationException;
}
