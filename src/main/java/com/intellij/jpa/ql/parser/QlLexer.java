/*
 * A hand-written, stateless lexer. advance looks at the first character of the remaining range and
 * picks one scanning rule, then finish records the token's end and type, which the getters return
 * until the next advance. The keyword and symbol tables are filled once, by reflection over the
 * QlTokenType constants in QlTypes, so no token list is kept in this class. The HQL type-name sets
 * are read by QlParserUtil.hqlType.
 */
package com.intellij.jpa.ql.parser;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.jpa.ql.psi.QlTokenType;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.intellij.jpa.ql.QlTypes.*;

/**
 * Splits query text into keywords (case-insensitive), identifiers, string and number literals, parameters
 * (":name", "?1", and ":#{...}" / "?#{...}" expressions), operators, punctuation, comments and whitespace.
 */
public class QlLexer extends LexerBase {
  /**
   * This is not a QlTypes field, so the reflective fill never maps it; only the two comment rules
   * in advance produce it.
   */
  public static final IElementType QL_COMMENT = new QlTokenType("COMMENT");

  public static final TokenSet QL_BINARY_OPERATORS = TokenSet.create(
    QL_OP_EQ, QL_OP_NE, QL_OP_HQL_EQ, QL_OP_HQL_NE, QL_OP_GT, QL_OP_GE, QL_OP_LT, QL_OP_LE,
    QL_OP_PLUS, QL_OP_MINUS, QL_OP_MUL, QL_OP_DIV, QL_OP_CONCAT, QL_AND, QL_OR);

  /**
   * These names are lower case, and QlParserUtil matches a lower-cased word against this set and
   * the numeric one.
   */
  public static final Set<String> HQL_DATETIME_TYPES = Set.of(
    "date", "time", "timestamp", "calendar", "calendar_date", "instant", "local_date", "local_time", "local_datetime",
    "offset_time", "offset_datetime", "zoned_datetime");

  public static final Set<String> HQL_NUMERIC_TYPES = Set.of(
    "byte", "short", "integer", "long", "float", "double", "big_integer", "big_decimal");

  /**
   * Keyed by each token's debug name exactly as declared, while advance looks words up after
   * lower-casing them with Locale.ROOT.
   */
  private static final Map<String, IElementType> KEYWORDS = new HashMap<>();
  private static final Map<String, IElementType> SYMBOLS = new HashMap<>();

  static {
    for (Field field : com.intellij.jpa.ql.QlTypes.class.getFields()) {
      try {
        if (field.get(null) instanceof QlTokenType token) {
          String text = token.toString();
          // A debug name that starts with a letter is a word; everything else, such as
          // punctuation, goes to SYMBOLS.
          if (Character.isLetter(text.charAt(0))) {
            // These four start with a letter but are produced by their own scanning rules, so they
            // are kept out of the keyword table.
            if (!text.equals("NUMBER") && !text.equals("STRING") && !text.equals("EL_PARAMETER") && !text.equals("ID")) {
              KEYWORDS.put(text, token);
            }
          }
          else {
            SYMBOLS.put(text, token);
          }
        }
      }
      catch (IllegalAccessException e) {
        // A failure here fails class initialization, which leaves the lexer unusable.
        throw new IllegalStateException(e);
      }
    }
  }

  private CharSequence myBuffer;
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    // Each token starts where the previous one ended, so seeding myTokenEnd with startOffset makes
    // the first token begin there.
    myTokenEnd = startOffset;
    advance();
  }

  @Override
  public int getState() {
    // This is always 0 and initialState is ignored, because each token is scanned from its own
    // first character; lexing can therefore restart at any token boundary.
    return 0;
  }

  @Override
  public IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public @NotNull CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }

  private char at(int i) {
    // Positions at or past myEnd read as 0, which matches none of the characters the rules test
    // for, so lookaheads such as at(i + 1) need no bounds check.
    return i < myEnd ? myBuffer.charAt(i) : 0;
  }

  @Override
  public void advance() {
    myTokenStart = myTokenEnd;
    if (myTokenStart >= myEnd) {
      // A null token type tells the caller that input has ended.
      myTokenType = null;
      return;
    }
    int i = myTokenStart;
    char c = at(i);
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(at(i))) i++;
      finish(i, TokenType.WHITE_SPACE);
    }
    else if (c == '-' && at(i + 1) == '-') {
      while (i < myEnd && at(i) != '\n') i++;
      // A "--" comment stops before the newline, which then lexes as whitespace.
      finish(i, QL_COMMENT);
    }
    else if (c == '/' && at(i + 1) == '*') {
      int close = myBuffer.toString().indexOf("*/", i + 2);
      finish(close < 0 || close >= myEnd ? myEnd : close + 2, QL_COMMENT);
    }
    else if ((c == ':' || c == '?') && at(i + 1) == '#' && at(i + 2) == '{') {
      // The parameter ends at the first "}" after "#{", so ":#{x}" is one token; left unclosed, it
      // runs to myEnd.
      int close = myBuffer.toString().indexOf('}', i + 3);
      finish(close < 0 || close >= myEnd ? myEnd : close + 1, QL_EL_PARAMETER);
    }
    else if (c == '\'' || c == '"') {
      i++;
      while (i < myEnd) {
        if (at(i) == c) {
          // A doubled quote escapes itself and the literal continues, so 'it''s' is a single
          // 7-character token; an unterminated literal runs to myEnd.
          if (at(i + 1) == c) i += 2;
          else {
            i++;
            break;
          }
        }
        else i++;
      }
      finish(i, QL_STRING);
    }
    else if (Character.isDigit(c) || c == '.' && Character.isDigit(at(i + 1))) {
      // A leading "." counts as a number only when a digit follows, so ".5" is a number while a
      // lone "." falls to the symbol rule.
      finish(scanNumber(i), QL_NUMBER);
    }
    else if (Character.isJavaIdentifierStart(c) && c != '$') {
      while (i < myEnd && Character.isJavaIdentifierPart(at(i)) && at(i) != '$') i++;
      // "$" is excluded from identifiers. Lookup is case-insensitive, so SELECT and select give
      // the same token, and a word not in the table becomes QL_ID.
      String word = myBuffer.subSequence(myTokenStart, i).toString().toLowerCase(Locale.ROOT);
      finish(i, KEYWORDS.getOrDefault(word, QL_ID));
    }
    else {
      String two = myBuffer.subSequence(i, Math.min(i + 2, myEnd)).toString();
      // A two-character symbol in the table wins over its first character alone. "^=" is matched
      // by text after the table lookup, and a character found in neither table becomes
      // BAD_CHARACTER, one character at a time.
      if (two.length() == 2 && SYMBOLS.containsKey(two)) finish(i + 2, SYMBOLS.get(two));
      else if (two.equals("^=")) finish(i + 2, QL_OP_HQL_NE);
      else finish(i + 1, SYMBOLS.getOrDefault(String.valueOf(c), TokenType.BAD_CHARACTER));
    }
  }

  /**
   * Returns the end of a number starting at i. Example: "1.5e-3bd" is scanned as digits "1",
   * fraction ".5", exponent "e-3" and suffix "bd", and the whole text is one token.
   */
  private int scanNumber(int i) {
    while (Character.isDigit(at(i))) i++;
    // A "." joins the number only when a digit follows, so "1.x" lexes as 1 and then ".".
    if (at(i) == '.' && Character.isDigit(at(i + 1))) {
      i++;
      while (Character.isDigit(at(i))) i++;
    }
    // An exponent needs a digit after "e" or after its sign; in "1e" or "1e+" the number stops
    // before the "e", which then starts an identifier.
    if ((at(i) == 'e' || at(i) == 'E') && (Character.isDigit(at(i + 1)) || (at(i + 1) == '-' || at(i + 1) == '+') && Character.isDigit(at(i + 2)))) {
      i += 2;
      while (Character.isDigit(at(i))) i++;
    }
    char suffix = Character.toLowerCase(at(i));
    // "bd" and "bi" take two characters and "l", "f" and "d" take one, in either case; a lone "b"
    // is not a suffix.
    if (suffix == 'b' && (Character.toLowerCase(at(i + 1)) == 'd' || Character.toLowerCase(at(i + 1)) == 'i')) i += 2;
    else if (suffix == 'l' || suffix == 'f' || suffix == 'd') i++;
    return i;
  }

  private void finish(int end, IElementType type) {
    myTokenEnd = end;
    myTokenType = type;
  }
}
