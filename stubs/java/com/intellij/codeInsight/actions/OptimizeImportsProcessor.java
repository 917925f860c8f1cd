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
    if (myFile instanceof org.jetbrains.kotlin.psi.KtFile ktFile) optimize(ktFile);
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

  /** A Kotlin import (not one of a whole package) is used where a name in the code is its short name or alias. */
  private static void optimize(org.jetbrains.kotlin.psi.KtFile file) {
    Set<String> used = new HashSet<>();
    names(file, used);
    for (org.jetbrains.kotlin.psi.KtImportDirective directive : file.getImportDirectives()) {
      String name = directive.getAliasName() != null ? directive.getAliasName() : directive.getImportedFqName().shortName().asString();
      if (!directive.isAllUnder() && !used.contains(name)) directive.delete();
    }
    org.jetbrains.kotlin.psi.KtImportList list = file.getImportList();
    if (list != null && list.getImports().isEmpty()) list.delete();
  }

  private static void names(org.jetbrains.kotlin.psi.KtTreeNode node, Set<String> used) {
    if (node instanceof org.jetbrains.kotlin.psi.KtImportList || node instanceof org.jetbrains.kotlin.psi.KtPackageDirective) return;
    if (node.getElementType() == org.jetbrains.kotlin.lexer.KtTokens.IDENTIFIER) used.add(node.getText().replace("`", ""));
    for (org.jetbrains.kotlin.psi.KtTreeNode kid : node.kids()) names(kid, used);
  }
}
