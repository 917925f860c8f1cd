// Stands in for the IDE host: a gutter icon that also lists related items to go to.
package com.intellij.codeInsight.daemon;

import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.Collection;
import java.util.function.Function;
import java.util.function.Supplier;

public class RelatedItemLineMarkerInfo<T extends PsiElement> extends LineMarkerInfo<T> {
  public RelatedItemLineMarkerInfo(@NotNull T element, @NotNull TextRange range, @NotNull Icon icon,
                                   @Nullable Function<? super T, String> tooltipProvider, @Nullable GutterIconNavigationHandler<T> navigationHandler,
                                   @NotNull GutterIconRenderer.Alignment alignment,
                                   @NotNull Supplier<? extends Collection<? extends GotoRelatedItem>> targets) {
    // The targets are dropped in this stub; the platform class keeps them and returns them from
    // getRelatedItems.
    super(element, range, icon, tooltipProvider, navigationHandler, alignment, () -> "");
  }
}
