// Stands in for the IDE host: a tool window: a titled panel with its contents.
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;
import com.intellij.ui.content.ContentManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ToolWindow {
  @NotNull String getId();

  void setAvailable(boolean available);

  boolean isAvailable();

  void setToHideOnEmptyContent(boolean hideOnEmpty);

  void setTitle(String title);

  String getTitle();

  @NotNull Disposable getDisposable();

  @NotNull ContentManager getContentManager();

  default void activate(@Nullable Runnable runnable) {
    activate(runnable, true);
  }

  /** Shows the window; the runnable runs once it is shown. */
  void activate(@Nullable Runnable runnable, boolean autoFocusContents);
}
