// Stands in for the IDE host: a gutter icon on an element: its icon, tooltip, what a click does, and its renderer.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.function.Function;
import java.util.function.Supplier;

public class LineMarkerInfo<T extends PsiElement> {
  private final T myElement;
  private final TextRange myRange;
  private final Icon myIcon;
  private final Function<? super T, String> myTooltipProvider;
  private final GutterIconNavigationHandler<T> myNavigationHandler;
  private final GutterIconRenderer.Alignment myAlignment;

  /**
   * accessibleNameProvider is dropped in this stub; the platform class keeps it, and its renderer
   * gives it as the icon's accessible name.
   */
  public LineMarkerInfo(@NotNull T element, @NotNull TextRange range, @NotNull Icon icon, @Nullable Function<? super T, String> tooltipProvider,
                        @Nullable GutterIconNavigationHandler<T> navigationHandler, @NotNull GutterIconRenderer.Alignment alignment,
                        @NotNull Supplier<String> accessibleNameProvider) {
    myElement = element;
    myRange = range;
    myIcon = icon;
    myTooltipProvider = tooltipProvider;
    myNavigationHandler = navigationHandler;
    myAlignment = alignment;
  }

  public @NotNull T getElement() {
    return myElement;
  }

  public @NotNull TextRange getRange() {
    return myRange;
  }

  public @NotNull Icon getIcon() {
    return myIcon;
  }

  public @Nullable String getLineMarkerTooltip() {
    return myTooltipProvider == null ? null : myTooltipProvider.apply(myElement);
  }

  public @Nullable GutterIconNavigationHandler<T> getNavigationHandler() {
    return myNavigationHandler;
  }

  public @Nullable GutterIconRenderer createGutterRenderer() {
    return new LineMarkerGutterIconRenderer<>(this);
  }

  public static class LineMarkerGutterIconRenderer<T extends PsiElement> extends GutterIconRenderer {
    private final LineMarkerInfo<T> myInfo;

    public LineMarkerGutterIconRenderer(@NotNull LineMarkerInfo<T> info) {
      myInfo = info;
    }

    public @NotNull LineMarkerInfo<T> getLineMarkerInfo() {
      return myInfo;
    }

    @Override
    public @NotNull Icon getIcon() {
      return myInfo.getIcon();
    }

    @Override
    public @Nullable String getTooltipText() {
      return myInfo.getLineMarkerTooltip();
    }

    @Override
    public boolean isNavigateAction() {
      return myInfo.getNavigationHandler() != null;
    }
  }
}
