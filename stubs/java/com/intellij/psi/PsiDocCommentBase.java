// Stands in for the IDE host: a documentation comment.
package com.intellij.psi;

public interface PsiDocCommentBase extends PsiComment {
}
