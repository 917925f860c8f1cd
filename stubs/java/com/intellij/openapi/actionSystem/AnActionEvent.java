// Stands in for the IDE host: an action being updated or performed, with its data context.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnActionEvent {
  private final DataContext myDataContext;
  private final Presentation myPresentation;
  private final String myPlace;

  public AnActionEvent(@NotNull DataContext dataContext, @NotNull Presentation presentation, @NotNull String place) {
    myDataContext = dataContext;
    myPresentation = presentation;
    myPlace = place;
  }

  public static @NotNull AnActionEvent createFromAnAction(@NotNull AnAction action, @Nullable Object inputEvent, @NotNull String place,
                                                          @NotNull DataContext dataContext) {
    // Shares the action's template presentation, so changes reach the action itself; the real
    // event works on a copy.
    return new AnActionEvent(dataContext, action.getTemplatePresentation(), place);
  }

  public <T> @Nullable T getData(@NotNull DataKey<T> key) {
    return myDataContext.getData(key);
  }

  public @Nullable Project getProject() {
    return getData(CommonDataKeys.PROJECT);
  }

  public @NotNull DataContext getDataContext() {
    return myDataContext;
  }

  public @NotNull Presentation getPresentation() {
    return myPresentation;
  }

  public @NotNull String getPlace() {
    return myPlace;
  }
}
