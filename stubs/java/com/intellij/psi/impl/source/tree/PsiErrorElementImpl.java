// Stands in for the IDE host: PSI over an error node.
package com.intellij.psi.impl.source.tree;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiErrorElement;
import org.jetbrains.annotations.NotNull;

public class PsiErrorElementImpl extends ASTWrapperPsiElement implements PsiErrorElement {
  private final String myDescription;

  public PsiErrorElementImpl(TreeElement node) {
    super(node);
    myDescription = node.getErrorDescription();
  }

  @Override
  public @NotNull String getErrorDescription() {
    return myDescription;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitErrorElement(this);
  }
}
