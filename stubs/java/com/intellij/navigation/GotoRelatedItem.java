// Stands in for the IDE host: an item of "go to related".
package com.intellij.navigation;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.List;

public class GotoRelatedItem {
  private final PsiElement myElement;

  public GotoRelatedItem(@NotNull PsiElement element) {
    myElement = element;
  }

  public static @NotNull List<GotoRelatedItem> createItems(@NotNull Collection<? extends PsiElement> elements) {
    return elements.stream().map(GotoRelatedItem::new).toList();
  }

  public @NotNull PsiElement getElement() {
    return myElement;
  }
}
