// Stands in for the IDE host: a class name as written in Java code.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiJavaCodeReferenceElementImpl extends JavaPsiElement<ClassOrInterfaceType> implements PsiJavaCodeReferenceElement {
  PsiJavaCodeReferenceElementImpl(Project project, ClassOrInterfaceType node) {
    super(project, node);
  }

  @Override
  public @NotNull String getQualifiedName() {
    return JavaTypes.resolveClassName(myProject, myNode.getNameWithScope(), myNode);
  }

  /** The class it names, if the project or a library has it. */
  @Override
  public @Nullable PsiElement resolve() {
    return JavaPsiFacade.getInstance(myProject).findClass(getQualifiedName(), GlobalSearchScope.allScope(myProject));
  }
}
