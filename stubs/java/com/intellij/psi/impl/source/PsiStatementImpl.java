// Stands in for the IDE host: a Java statement.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.stmt.Statement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiStatement;

public class PsiStatementImpl extends JavaPsiElement<Statement> implements PsiStatement {
  PsiStatementImpl(Project project, Statement node) {
    super(project, node);
  }
}
