// Stands in for the IDE host: an import static statement.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.ImportDeclaration;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiImportStaticStatement;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.Nullable;

public class PsiImportStaticStatementImpl extends JavaPsiElement<ImportDeclaration> implements PsiImportStaticStatement {
  PsiImportStaticStatementImpl(Project project, ImportDeclaration node) {
    super(project, node);
  }

  @Override
  public @Nullable String getReferenceName() {
    return myNode.isAsterisk() ? null : myNode.getName().getIdentifier();
  }

  @Override
  public @Nullable PsiClass resolveTargetClass() {
    String name = myNode.isAsterisk() ? myNode.getNameAsString() : myNode.getName().getQualifier().map(Object::toString).orElse("");
    return JavaPsiFacade.getInstance(myProject).findClass(name, GlobalSearchScope.allScope(myProject));
  }
}
