/*
 * Checks the query lexer and parser directly: token streams, how the tree nests paths and
 * collapses lone expressions, where errors are reported, and which dialect accepts which
 * extension. Errors come from QlTestUtil.errors as offset-prefixed messages, and an empty list
 * means the text parsed cleanly.
 */
package com.intellij.jpa.ql;

import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.parser.QlLexer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static com.intellij.jpa.ql.QlTestUtil.errors;
import static com.intellij.jpa.ql.QlTestUtil.parse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class QlParserTest {
  /**
   * Runs the lexer until the token type is null and drops whitespace, so the expected lists hold
   * only meaningful tokens.
   */
  private static List<IElementType> tokens(String text) {
    QlLexer lexer = new QlLexer();
    lexer.start(text);
    List<IElementType> result = new ArrayList<>();
    for (; lexer.getTokenType() != null; lexer.advance()) {
      if (lexer.getTokenType() != TokenType.WHITE_SPACE) result.add(lexer.getTokenType());
    }
    return result;
  }

  @Test
  void lexerReadsLiteralsParametersAndComments() {
    // A doubled quote stays inside one string. ?1 splits into QUEST and NUMBER and :name into
    // COLON and ID, while :#{#p.id} is a single EL parameter and 10L a single number. The comment
    // runs to the end of the text.
    assertEquals(List.of(QlTypes.QL_STRING, QlTypes.QL_OP_HQL_NE, QlTypes.QL_QUEST, QlTypes.QL_NUMBER, QlTypes.QL_COLON,
                         QlTypes.QL_ID, QlTypes.QL_EL_PARAMETER, QlTypes.QL_NUMBER, QlTypes.QL_OP_CONCAT, QlLexer.QL_COMMENT),
                 tokens("'it''s' != ?1 :name :#{#p.id} 10L || -- the rest"));
    // Keywords match in any case; <> is QL_OP_NE, distinct from the HQL != above, and 1.5e3 is a
    // single number.
    assertEquals(List.of(QlTypes.QL_SELECT, QlTypes.QL_RADIANT, QlTypes.QL_OP_LE, QlTypes.QL_OP_NE, QlTypes.QL_NUMBER),
                 tokens("Select RADIANS <= <> 1.5e3"));
  }

  @Test
  void sectionsCollapseAndNestPaths() {
    PsiFile file = parse(JpqlLanguage.JPQL, "SELECT o FROM Owner o WHERE o.a.b = 1");
    // collapsed: the lone reference is not wrapped in expression nodes
    assertInstanceOf(QlReferenceExpression.class, PsiTreeUtil.findChildOfType(file, QlSelectClause.class).getExpressionList().get(0));
    // left sections: a.b becomes ((o.a).b)
    QlReferenceExpression path = PsiTreeUtil.findChildrenOfType(file, QlReferenceExpression.class).stream()
      .filter(r -> r.getText().equals("o.a.b")).findFirst().orElseThrow();
    // The first child of a qualified reference is its qualifier, so each step peels one segment
    // off the left.
    PsiElement qualifier = path.getFirstChild();
    assertEquals("o.a", qualifier.getText());
    assertEquals("o", qualifier.getFirstChild().getText());
  }

  @Test
  void clauseKeywordsAreNotAliasesButMayFollowADot() {
    // WHERE right after Owner is not read as an alias, and order or type after a dot are plain
    // names.
    assertEquals(List.of(), errors(JpqlLanguage.JPQL, "SELECT o FROM Owner WHERE o.id = 1"));
    assertEquals(List.of(), errors(JpqlLanguage.JPQL, "SELECT o.order, o.type FROM Owner o"));
    // Offset 7 is right after "SELECT ", where a keyword cannot start an expression.
    assertEquals(List.of("7: 'distinct' or <expression> expected, got 'select'"), errors(JpqlLanguage.JPQL, "SELECT select FROM Owner o"));
  }

  @Test
  void pinnedRulesReportWhereTheyStop() {
    // "SELECT o FROM Owner o WHERE o.name = " is 37 characters long, so the error sits on AND.
    assertEquals(List.of("37: <expression> expected, got 'AND'"), errors(JpqlLanguage.JPQL, "SELECT o FROM Owner o WHERE o.name = AND o.id = 1"));
    // The text is 25 characters long, so the missing condition is reported at its end; empty text
    // gives no error.
    assertEquals(List.of("25: <expression> expected, unexpected end of file"), errors(JpqlLanguage.JPQL, "DELETE FROM Owner o WHERE"));
    assertEquals(List.of(), errors(JpqlLanguage.JPQL, ""));
  }

  @Test
  void subqueryFromClauseTakesInVariablesAfterAComma() {
    String subquery = "SELECT o FROM Owner o WHERE EXISTS (SELECT p FROM Owner x, IN(x.pets) p)";
    assertEquals(List.of(), errors(JpqlLanguage.JPQL, subquery));
    // Moving the parenthesis after p makes the text read IN(x.pets p), and offset 69 is that p.
    assertEquals(List.of("69: ')' expected, got 'p'"), errors(JpqlLanguage.JPQL, subquery.replace(") p", " p")));
  }

  @Test
  void dialectsDecideTheExtensions() {
    String nullsFirst = "SELECT o FROM Owner o ORDER BY o.name NULLS FIRST";
    assertEquals(List.of(), errors(JpqlLanguage.EQL, nullsFirst));
    // NULLS FIRST is accepted by EQL and yields exactly one error in JPQL.
    assertEquals(1, errors(JpqlLanguage.JPQL, nullsFirst).size());
    String concat = "SELECT o.a || 'x' FROM Owner o";
    assertEquals(List.of(), errors(JpqlLanguage.HQL, concat));
    // || is accepted in HQL; in JPQL the error starts at 11, right after "SELECT o.a ".
    assertTrue(errors(JpqlLanguage.JPQL, concat).get(0).startsWith("11: "));
  }
}
