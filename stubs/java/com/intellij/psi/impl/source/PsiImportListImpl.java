// Stands in for the IDE host: the imports of a Java file; made when asked for.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.CompilationUnit;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiImportList;
import com.intellij.psi.PsiImportStaticStatement;
import org.jetbrains.annotations.NotNull;

public class PsiImportListImpl extends JavaPsiElement<CompilationUnit> implements PsiImportList {
  PsiImportListImpl(Project project, CompilationUnit unit) {
    super(project, unit);
  }

  /**
   * Builds new statement objects from each import's name and asterisk on every call, whereas
   * IntelliJ returns the import list's own child elements.
   */
  @Override
  public com.intellij.psi.PsiImportStatement @NotNull [] getImportStatements() {
    return myNode.getImports().stream().filter(i -> !i.isStatic())
      .map(i -> new com.intellij.psi.PsiImportStatement(i.getNameAsString(), i.isAsterisk())).toArray(com.intellij.psi.PsiImportStatement[]::new);
  }

  @Override
  public PsiImportStaticStatement @NotNull [] getImportStaticStatements() {
    return myNode.getImports().stream().filter(i -> i.isStatic())
      .map(i -> (PsiImportStaticStatement)files().wrap(i)).toArray(PsiImportStaticStatement[]::new);
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return myNode.getImports().stream().map(i -> files().wrap(i)).toArray(PsiElement[]::new);
  }

  @Override
  public PsiElement getParent() {
    return files().wrap(myNode);
  }
}
