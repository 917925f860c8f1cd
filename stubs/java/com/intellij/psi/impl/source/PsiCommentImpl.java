// Stands in for the IDE host: a comment; a Javadoc comment is a documentation comment.
package com.intellij.psi.impl.source;

import com.github.javaparser.ast.comments.Comment;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.javadoc.PsiDocComment;

public class PsiCommentImpl extends JavaPsiElement<Comment> implements PsiComment {
  PsiCommentImpl(Project project, Comment node) {
    super(project, node);
  }

  @Override
  public String getText() {
    return myNode.asString().trim();
  }

  static final class DocComment extends PsiCommentImpl implements PsiDocComment {
    DocComment(Project project, Comment node) {
      super(project, node);
    }
  }
}
