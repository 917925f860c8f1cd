// Stands in for the IDE host: a type as written.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.type.Type;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import org.jetbrains.annotations.NotNull;

public class PsiTypeElementImpl extends JavaPsiElement<Type> implements PsiTypeElement {
  public PsiTypeElementImpl(@NotNull Project project, @NotNull Type type) {
    super(project, type);
  }

  @Override
  public @NotNull PsiType getType() {
    return JavaTypes.toPsiType(myProject, myNode);
  }
}
