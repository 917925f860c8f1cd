/*
 * Supplies the external predicates that the generated parser calls. Each token predicate examines
 * the builder's current token and, on success, consumes exactly that token and returns true; on
 * failure it consumes nothing. isQlDialect only reads the language of the file being parsed and
 * never moves the builder. The word tests go by token text rather than token type, so keywords and
 * identifiers are matched alike.
 */
package com.intellij.jpa.ql.parser;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.psi.QlTokenType;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.resolve.FileContextUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.Locale;
import java.util.Set;

/**
 * The parser's own predicates: the dialect of the file being parsed, identifiers (which may be non-reserved
 * keywords, or any keyword after a dot), and HQL type names.
 */
public class QlParserUtil extends GeneratedParserUtilBase {
  /** Words that cannot name an entity, a variable or a function where the query expects an identifier. */
  private static final TokenSet RESERVED = TokenSet.create(
    QlTypes.QL_SELECT, QlTypes.QL_FROM, QlTypes.QL_WHERE, QlTypes.QL_UPDATE, QlTypes.QL_DELETE, QlTypes.QL_INSERT,
    QlTypes.QL_JOIN, QlTypes.QL_OUTER, QlTypes.QL_INNER, QlTypes.QL_LEFT, QlTypes.QL_GROUP, QlTypes.QL_BY,
    QlTypes.QL_HAVING, QlTypes.QL_FETCH, QlTypes.QL_DISTINCT, QlTypes.QL_NULL, QlTypes.QL_TRUE, QlTypes.QL_FALSE,
    QlTypes.QL_NOT, QlTypes.QL_AND, QlTypes.QL_OR, QlTypes.QL_BETWEEN, QlTypes.QL_LIKE, QlTypes.QL_IN, QlTypes.QL_AS,
    QlTypes.QL_EMPTY, QlTypes.QL_MEMBER, QlTypes.QL_OF, QlTypes.QL_IS, QlTypes.QL_ORDER, QlTypes.QL_ASC, QlTypes.QL_DESC,
    QlTypes.QL_NEW, QlTypes.QL_EXISTS, QlTypes.QL_ALL, QlTypes.QL_ANY, QlTypes.QL_SOME, QlTypes.QL_SET, QlTypes.QL_ON,
    QlTypes.QL_UNION, QlTypes.QL_INTERSECT, QlTypes.QL_EXCEPT, QlTypes.QL_CASE, QlTypes.QL_WHEN, QlTypes.QL_THEN,
    QlTypes.QL_ELSE, QlTypes.QL_END);

  /**
   * Lower-case field names accepted by hqlDatetimeType, which lower-cases the token before the
   * lookup.
   */
  private static final Set<String> DATETIME_FIELDS = Set.of(
    "year", "quarter", "month", "week", "day", "hour", "minute", "second", "nanosecond", "epoch", "date", "time",
    "day_of_week", "day_of_month", "day_of_year", "week_of_month", "week_of_year", "offset", "offset_hour",
    "offset_minute");

  public static boolean isQlDialect(PsiBuilder b, int level, int dialect) {
    // The containing file comes from the builder's user data; without it, every dialect test
    // fails.
    PsiFile file = b.getUserData(FileContextUtil.CONTAINING_FILE_KEY);
    // JpqlLanguage.isDialect lets QL_EXTENSION_DIALECT match both HQL and EQL files. Plain JPQL
    // files carry dialect 0, so they match none of the numbered dialects.
    return file != null && file.getLanguage() instanceof JpqlLanguage language && language.isDialect(dialect);
  }

  public static boolean identifierOrToken(PsiBuilder b, int level) {
    IElementType type = b.getTokenType();
    // rawLookup counts whitespace and comments as tokens, so only a dot directly before the
    // current token counts.
    boolean afterDot = b.rawLookup(-1) == QlTypes.QL_DOT;
    // Example: "select" right after "e." is accepted as a name, while on its own it is in RESERVED
    // and fails; a keyword outside RESERVED passes anywhere.
    if (type == QlTypes.QL_ID || type instanceof QlTokenType && isWord(b.getTokenText()) && (afterDot || !RESERVED.contains(type))) {
      b.advanceLexer();
      return true;
    }
    return false;
  }

  public static boolean hqlType(PsiBuilder b, int level) {
    String text = lowerCaseWord(b);
    // Matching goes by text, so both a QL_ID and a keyword token can count. For example, "Integer"
    // lower-cases to "integer", which is in HQL_NUMERIC_TYPES, so the token is consumed.
    return text != null && (text.equals("string") || text.equals("boolean") || text.equals("character") ||
                            QlLexer.HQL_DATETIME_TYPES.contains(text) || QlLexer.HQL_NUMERIC_TYPES.contains(text)) && advance(b);
  }

  public static boolean hqlDatetimeType(PsiBuilder b, int level) {
    String text = lowerCaseWord(b);
    return text != null && DATETIME_FIELDS.contains(text) && advance(b);
  }

  private static String lowerCaseWord(PsiBuilder b) {
    String text = b.getTokenText();
    // Returns null at end of input, where the text is null, and for tokens that do not start like
    // a Java identifier, such as numbers or symbols.
    return text != null && isWord(text) ? text.toLowerCase(Locale.ROOT) : null;
  }

  private static boolean isWord(String text) {
    return text != null && !text.isEmpty() && Character.isJavaIdentifierStart(text.charAt(0));
  }

  private static boolean advance(PsiBuilder b) {
    b.advanceLexer();
    return true;
  }
}
