// Stands in for the IDE host: a class name as written in Java code.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import org.jetbrains.annotations.NotNull;

public class PsiJavaCodeReferenceElementImpl extends JavaPsiElement<ClassOrInterfaceType> implements PsiJavaCodeReferenceElement {
  PsiJavaCodeReferenceElementImpl(Project project, ClassOrInterfaceType node) {
    super(project, node);
  }

  @Override
  public @NotNull String getQualifiedName() {
    return JavaTypes.resolveClassName(myProject, myNode.getNameWithScope(), myNode);
  }
}
