// Stands in for the IDE host: one content of a tool window.
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class Content {
  private final JComponent myComponent;
  private final String myDisplayName;
  private boolean myCloseable = true;
  private JComponent myPreferredFocusableComponent;
  private Disposable myDisposer;

  Content(@NotNull JComponent component, @Nullable String displayName) {
    myComponent = component;
    myDisplayName = displayName;
  }

  public @NotNull JComponent getComponent() {
    return myComponent;
  }

  public @Nullable String getDisplayName() {
    return myDisplayName;
  }

  public boolean isCloseable() {
    return myCloseable;
  }

  public void setCloseable(boolean closeable) {
    myCloseable = closeable;
  }

  public void setPreferredFocusableComponent(@Nullable JComponent component) {
    myPreferredFocusableComponent = component;
  }

  /**
   * The disposer is only held here and nothing disposes it, while the real content disposes it
   * along with itself.
   */
  public void setDisposer(@Nullable Disposable disposer) {
    myDisposer = disposer;
  }

  public @Nullable Disposable getDisposer() {
    return myDisposer;
  }
}
