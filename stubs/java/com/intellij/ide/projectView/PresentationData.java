// Stands in for the IDE host: how a tree node shows: text in styled fragments, icon, tooltip.
package com.intellij.ide.projectView;

import com.intellij.ide.util.treeView.PresentableNodeDescriptor.ColoredFragment;
import com.intellij.ui.SimpleTextAttributes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

public class PresentationData {
  private String myPresentableText;
  private Icon myIcon;
  private String myTooltip;
  private final List<ColoredFragment> myColoredText = new ArrayList<>();

  public @Nullable String getPresentableText() {
    return myPresentableText;
  }

  public void setPresentableText(@Nullable String text) {
    myPresentableText = text;
  }

  public @Nullable Icon getIcon(boolean open) {
    return myIcon;
  }

  public void setIcon(@Nullable Icon icon) {
    myIcon = icon;
  }

  /**
   * Only stored here: this stub has no getter for the tooltip, unlike the IntelliJ
   * PresentationData, whose getTooltip returns it.
   */
  public void setTooltip(@Nullable String tooltip) {
    myTooltip = tooltip;
  }

  public void addText(@NotNull String text, @NotNull SimpleTextAttributes attributes) {
    myColoredText.add(new ColoredFragment(text, attributes));
  }

  public @NotNull List<ColoredFragment> getColoredText() {
    return myColoredText;
  }

  /** The presentable text followed by the added fragments. */
  public @NotNull String getFullText() {
    StringBuilder text = new StringBuilder(myPresentableText == null ? "" : myPresentableText);
    for (ColoredFragment fragment : myColoredText) text.append(fragment.getText());
    return text.toString();
  }
}
