// Stands in for the IDE host: a block of statements between braces, such as a method's body.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.stmt.BlockStmt;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiJavaToken;
import com.intellij.psi.PsiStatement;
import org.jetbrains.annotations.NotNull;

public class PsiCodeBlockImpl extends JavaPsiElement<BlockStmt> implements PsiCodeBlock {
  PsiCodeBlockImpl(Project project, BlockStmt node) {
    super(project, node);
  }

  @Override
  public PsiStatement @NotNull [] getStatements() {
    return myNode.getStatements().stream().map(s -> (PsiStatement)files().wrap(s)).toArray(PsiStatement[]::new);
  }

  /**
   * Here this is never null and is a new object on each call; IntelliJ gives the block's own brace
   * token, or null when it is missing.
   */
  @Override
  public PsiJavaToken getLBrace() {
    return new PsiJavaTokenImpl(myProject, myNode, false);
  }

  @Override
  public PsiJavaToken getRBrace() {
    return new PsiJavaTokenImpl(myProject, myNode, true);
  }
}
