/*
 * Parses query text in the given query language and reads back either its syntax errors or the
 * items of its outer select clause. Each helper calls parse again, and parse builds a new Project
 * every time, so calls share no state.
 */
package com.intellij.jpa.ql;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

final class QlTestUtil {
  private QlTestUtil() {
  }

  static PsiFile parse(Language language, String text) {
    return PsiFileFactory.getInstance(new Project("test", null)).createFileFromText("query.jpql", language, text);
  }

  /** "offset: message" of each syntax error. */
  static List<String> errors(Language language, String text) {
    // Error elements are collected at any depth, so text that parses cleanly gives an empty list.
    return PsiTreeUtil.findChildrenOfType(parse(language, text), PsiErrorElement.class).stream()
      .map(e -> e.getTextRange().getStartOffset() + ": " + e.getErrorDescription()).toList();
  }

  static List<QlExpression> selectItems(Language language, String text) {
    // findChildOfType takes the first select clause in tree order; text with no select clause
    // makes this throw NullPointerException.
    return PsiTreeUtil.findChildOfType(parse(language, text), QlSelectClause.class).getExpressionList();
  }
}
