// Stands in for the IDE host: an action of a menu, toolbar or popup.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.function.Supplier;

public abstract class AnAction {
  public static final AnAction[] EMPTY_ARRAY = new AnAction[0];

  private final Presentation myPresentation = new Presentation();

  protected AnAction() {
  }

  protected AnAction(@Nullable String text) {
    this(text, null, null);
  }

  protected AnAction(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
    myPresentation.setText(text);
    myPresentation.setIcon(icon);
  }

  protected AnAction(@NotNull Supplier<String> text, @Nullable Icon icon) {
    this(text.get(), null, icon);
  }

  public final @NotNull Presentation getTemplatePresentation() {
    return myPresentation;
  }

  public void update(@NotNull AnActionEvent e) {
  }

  public abstract void actionPerformed(@NotNull AnActionEvent e);

  public @NotNull ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  /** Performs the action when a key stroke of the set is typed while the component or one inside it has the focus. */
  public final void registerCustomShortcutSet(@NotNull CustomShortcutSet shortcutSet, @NotNull javax.swing.JComponent component) {
    javax.swing.Action swingAction = new javax.swing.AbstractAction() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent event) {
        AnAction.this.actionPerformed(new AnActionEvent(dataId -> null, getTemplatePresentation(), "keyboard shortcut"));
      }
    };
    component.getActionMap().put(this, swingAction);
    for (javax.swing.KeyStroke keyStroke : shortcutSet.getKeyStrokes()) {
      component.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, this);
    }
  }
}
