// Stands in for the IDE host: the token types of Kotlin source, and the keywords by their text.
package org.jetbrains.kotlin.lexer;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

public interface KtTokens {
  Map<String, KtKeywordToken> KEYWORDS = new HashMap<>();

  IElementType WHITE_SPACE = TokenType.WHITE_SPACE;
  KtToken EOL_COMMENT = new KtToken("EOL_COMMENT");
  KtToken BLOCK_COMMENT = new KtToken("BLOCK_COMMENT");
  KtToken DOC_COMMENT = new KtToken("KDoc");
  KtToken IDENTIFIER = new KtToken("IDENTIFIER");
  KtToken INTEGER_LITERAL = new KtToken("INTEGER_LITERAL");
  KtToken FLOAT_LITERAL = new KtToken("FLOAT_CONSTANT");
  KtToken CHARACTER_LITERAL = new KtToken("CHARACTER_LITERAL");
  /** A whole string literal, its templates included. */
  KtToken STRING_LITERAL = new KtToken("STRING_LITERAL");
  KtToken OPERATION = new KtToken("OPERATION");

  KtToken LPAR = new KtToken("LPAR");
  KtToken RPAR = new KtToken("RPAR");
  KtToken LBRACKET = new KtToken("LBRACKET");
  KtToken RBRACKET = new KtToken("RBRACKET");
  KtToken LBRACE = new KtToken("LBRACE");
  KtToken RBRACE = new KtToken("RBRACE");
  KtToken LT = new KtToken("LT");
  KtToken GT = new KtToken("GT");
  KtToken COMMA = new KtToken("COMMA");
  KtToken DOT = new KtToken("DOT");
  KtToken SAFE_ACCESS = new KtToken("SAFE_ACCESS");
  KtToken COLON = new KtToken("COLON");
  KtToken COLONCOLON = new KtToken("COLONCOLON");
  KtToken SEMICOLON = new KtToken("SEMICOLON");
  KtToken AT = new KtToken("AT");
  KtToken EQ = new KtToken("EQ");
  KtToken QUEST = new KtToken("QUEST");
  KtToken MUL = new KtToken("MUL");
  KtToken ARROW = new KtToken("ARROW");

  KtKeywordToken PACKAGE_KEYWORD = keyword("package");
  KtKeywordToken IMPORT_KEYWORD = keyword("import");
  KtKeywordToken AS_KEYWORD = keyword("as");
  KtKeywordToken CLASS_KEYWORD = keyword("class");
  KtKeywordToken INTERFACE_KEYWORD = keyword("interface");
  KtKeywordToken OBJECT_KEYWORD = keyword("object");
  KtKeywordToken FUN_KEYWORD = keyword("fun");
  KtKeywordToken VAL_KEYWORD = keyword("val");
  KtKeywordToken VAR_KEYWORD = keyword("var");
  KtKeywordToken TYPE_ALIAS_KEYWORD = keyword("typealias");
  KtKeywordToken NULL_KEYWORD = keyword("null");
  KtKeywordToken TRUE_KEYWORD = keyword("true");
  KtKeywordToken FALSE_KEYWORD = keyword("false");
  KtKeywordToken IS_KEYWORD = keyword("is");
  KtKeywordToken IN_KEYWORD = keyword("in");
  KtKeywordToken THIS_KEYWORD = keyword("this");
  KtKeywordToken SUPER_KEYWORD = keyword("super");
  KtKeywordToken IF_KEYWORD = keyword("if");
  KtKeywordToken ELSE_KEYWORD = keyword("else");
  KtKeywordToken WHEN_KEYWORD = keyword("when");
  KtKeywordToken TRY_KEYWORD = keyword("try");
  KtKeywordToken RETURN_KEYWORD = keyword("return");
  KtKeywordToken THROW_KEYWORD = keyword("throw");

  KtKeywordToken CONSTRUCTOR_KEYWORD = soft("constructor");
  KtKeywordToken INIT_KEYWORD = soft("init");
  KtKeywordToken GET_KEYWORD = soft("get");
  KtKeywordToken SET_KEYWORD = soft("set");
  KtKeywordToken BY_KEYWORD = soft("by");

  KtModifierKeywordToken ABSTRACT_KEYWORD = modifier("abstract");
  KtModifierKeywordToken OPEN_KEYWORD = modifier("open");
  KtModifierKeywordToken FINAL_KEYWORD = modifier("final");
  KtModifierKeywordToken SEALED_KEYWORD = modifier("sealed");
  KtModifierKeywordToken OVERRIDE_KEYWORD = modifier("override");
  KtModifierKeywordToken PRIVATE_KEYWORD = modifier("private");
  KtModifierKeywordToken PROTECTED_KEYWORD = modifier("protected");
  KtModifierKeywordToken INTERNAL_KEYWORD = modifier("internal");
  KtModifierKeywordToken PUBLIC_KEYWORD = modifier("public");
  KtModifierKeywordToken DATA_KEYWORD = modifier("data");
  KtModifierKeywordToken ENUM_KEYWORD = modifier("enum");
  KtModifierKeywordToken ANNOTATION_KEYWORD = modifier("annotation");
  KtModifierKeywordToken INNER_KEYWORD = modifier("inner");
  KtModifierKeywordToken COMPANION_KEYWORD = modifier("companion");
  KtModifierKeywordToken CONST_KEYWORD = modifier("const");
  KtModifierKeywordToken LATEINIT_KEYWORD = modifier("lateinit");
  KtModifierKeywordToken VARARG_KEYWORD = modifier("vararg");
  KtModifierKeywordToken INLINE_KEYWORD = modifier("inline");
  KtModifierKeywordToken VALUE_KEYWORD = modifier("value");
  KtModifierKeywordToken OPERATOR_KEYWORD = modifier("operator");
  KtModifierKeywordToken INFIX_KEYWORD = modifier("infix");
  KtModifierKeywordToken SUSPEND_KEYWORD = modifier("suspend");
  KtModifierKeywordToken EXTERNAL_KEYWORD = modifier("external");
  KtModifierKeywordToken TAILREC_KEYWORD = modifier("tailrec");
  KtModifierKeywordToken NOINLINE_KEYWORD = modifier("noinline");
  KtModifierKeywordToken CROSSINLINE_KEYWORD = modifier("crossinline");
  KtModifierKeywordToken EXPECT_KEYWORD = modifier("expect");
  KtModifierKeywordToken ACTUAL_KEYWORD = modifier("actual");

  private static KtKeywordToken keyword(String text) {
    KtKeywordToken token = new KtKeywordToken(text, false);
    KEYWORDS.put(text, token);
    return token;
  }

  private static KtKeywordToken soft(String text) {
    KtKeywordToken token = new KtKeywordToken(text, true);
    KEYWORDS.put(text, token);
    return token;
  }

  private static KtModifierKeywordToken modifier(String text) {
    KtModifierKeywordToken token = new KtModifierKeywordToken(text);
    KEYWORDS.put(text, token);
    return token;
  }
}
