// Stands in for the IDE host: a visitor of Kotlin elements that goes through their children.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class KtTreeVisitorVoid extends KtVisitorVoid {
  @Override
  public void visitElement(@NotNull PsiElement element) {
    element.acceptChildren(this);
  }
}
