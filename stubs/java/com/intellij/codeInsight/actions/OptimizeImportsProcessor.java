// Stands in for the IDE host: removes the imports of a Java or Kotlin file that its code does not use.
package com.intellij.codeInsight.actions;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.expr.Name;
import com.github.javaparser.ast.expr.SimpleName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.JavaFileManager;
import com.intellij.psi.impl.source.PsiJavaFileImpl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OptimizeImportsProcessor {
  private final Project myProject;
  private final PsiFile myFile;

  public OptimizeImportsProcessor(Project project, PsiFile file) {
    myProject = project;
    myFile = file;
  }

  /** A single-type import is used where a name in the code (outside the imports) is its class's short name. */
  public void run() {
    if (myFile instanceof org.jetbrains.kotlin.psi.KtFile ktFile) org.jetbrains.kotlin.psi.KtNameResolver.optimizeImports(ktFile);
    if (!(myFile instanceof PsiJavaFileImpl javaFile)) return;
    CompilationUnit unit = javaFile.getSyntaxNode();
    Set<String> used = new HashSet<>();
    for (Node type : unit.getTypes()) {
      type.findAll(SimpleName.class).forEach(name -> used.add(name.getIdentifier()));
      type.findAll(Name.class).forEach(name -> used.add(name.getIdentifier()));
    }
    List<ImportDeclaration> unused = unit.getImports().stream()
      .filter(i -> !i.isAsterisk() && !used.contains(i.getName().getIdentifier())).toList();
    unused.forEach(Node::remove);
    if (!unused.isEmpty()) JavaFileManager.getInstance(myProject).markModified(unit);
  }
}
