// Stands in for the IDE host: a tool window; with a display it shows in a frame of its own.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JFrame;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

public class ToolWindowImpl implements ToolWindowEx {
  private final String myId;
  private final Disposable myDisposable = () -> {};
  private final ContentManager myContentManager = new ContentManager();
  private String myTitle;
  private boolean myAvailable = true;
  private List<? extends AnAction> myTitleActions = List.of();
  private JFrame myFrame;
  private boolean myActivated;

  public ToolWindowImpl(@NotNull String id) {
    myId = id;
  }

  @Override
  public @NotNull String getId() {
    return myId;
  }

  @Override
  public void setAvailable(boolean available) {
    myAvailable = available;
  }

  @Override
  public boolean isAvailable() {
    return myAvailable;
  }

  /**
   * Ignored here; IntelliJ hides the window once its last content is removed.
   */
  @Override
  public void setToHideOnEmptyContent(boolean hideOnEmpty) {
  }

  @Override
  public void setTitle(String title) {
    myTitle = title;
  }

  @Override
  public String getTitle() {
    return myTitle;
  }

  @Override
  public @NotNull Disposable getDisposable() {
    return myDisposable;
  }

  @Override
  public @NotNull ContentManager getContentManager() {
    return myContentManager;
  }

  @Override
  public void setTitleActions(@NotNull List<? extends AnAction> actions) {
    myTitleActions = actions;
  }

  @Override
  public @NotNull List<? extends AnAction> getTitleActions() {
    return myTitleActions;
  }

  @Override
  public void activate(@Nullable Runnable runnable, boolean autoFocusContents) {
    myActivated = true;
    Content content = myContentManager.getSelectedContent();
    // Opens a separate 480 by 640 frame holding only the selected content, where IntelliJ docks
    // the window in the IDE frame; a headless run opens nothing.
    if (myFrame == null && content != null && !GraphicsEnvironment.isHeadless()) {
      myFrame = new JFrame(myTitle == null ? myId : myTitle);
      myFrame.add(content.getComponent());
      myFrame.setSize(480, 640);
      myFrame.addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosed(WindowEvent e) {
          Disposer.dispose(myDisposable);
        }
      });
      myFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      myFrame.setVisible(true);
    }
    if (runnable != null) runnable.run();
  }

  /** Whether the window has been shown. */
  public boolean isActivated() {
    return myActivated;
  }

  /** The frame the window shows in, once activated with a display. */
  public @Nullable JFrame getFrame() {
    return myFrame;
  }
}
