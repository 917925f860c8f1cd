// Stands in for the IDE host: the contents of a tool window and the selected one.
package com.intellij.ui.content;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ContentManager {
  private final ContentFactory myFactory = new ContentFactory();
  private final List<Content> myContents = new ArrayList<>();
  private Content mySelected;

  public @NotNull ContentFactory getFactory() {
    return myFactory;
  }

  public void addContent(@NotNull Content content) {
    myContents.add(content);
    if (mySelected == null) mySelected = content;
  }

  /**
   * requestFocus is ignored here; the real manager moves focus to the selected content when it is
   * true.
   */
  public void setSelectedContent(@NotNull Content content, boolean requestFocus) {
    mySelected = content;
  }

  public @Nullable Content getSelectedContent() {
    return mySelected;
  }

  public Content @NotNull [] getContents() {
    return myContents.toArray(new Content[0]);
  }
}
