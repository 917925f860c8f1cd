// Stands in for the IDE host: a Javadoc comment.
package com.intellij.psi.javadoc;

import com.intellij.psi.PsiDocCommentBase;

public interface PsiDocComment extends PsiDocCommentBase {
}
