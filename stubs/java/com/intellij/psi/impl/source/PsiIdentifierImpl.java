// Stands in for the IDE host: a name as written.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.Node;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class PsiIdentifierImpl extends JavaPsiElement<Node> {
  PsiIdentifierImpl(Project project, Node node) {
    super(project, node);
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public PsiElement getParent() {
    // the name of a field stands in its variable, which stands for the field
    return files().wrap(myNode.getParentNode().orElse(null));
  }
}
