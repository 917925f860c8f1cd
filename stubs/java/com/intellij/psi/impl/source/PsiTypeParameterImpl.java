// Stands in for the IDE host: a type parameter.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.type.TypeParameter;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiTypeParameter;
import org.jetbrains.annotations.NotNull;

public class PsiTypeParameterImpl extends JavaPsiElement<TypeParameter> implements PsiTypeParameter {
  PsiTypeParameterImpl(Project project, TypeParameter node) {
    super(project, node);
  }

  @Override
  public @NotNull String getName() {
    return myNode.getNameAsString();
  }
}
