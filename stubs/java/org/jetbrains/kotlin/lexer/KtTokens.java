// Stands in for the IDE host: the Kotlin token types: keywords, modifiers, signs, names, literals and comments.
package org.jetbrains.kotlin.lexer;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.kotlin.idea.KotlinLanguage;

import java.util.LinkedHashMap;
import java.util.Map;

public interface KtTokens {
  Map<String, KtSingleValueToken> BY_TEXT = new LinkedHashMap<>();

  IElementType IDENTIFIER = new IElementType("IDENTIFIER", KotlinLanguage.INSTANCE);
  /**
   * The Kotlin lexer splits numbers into INTEGER_LITERAL and FLOAT_LITERAL and strings into quote
   * and part tokens; here each number or string is one token.
   */
  IElementType NUMBER = new IElementType("NUMBER", KotlinLanguage.INSTANCE);
  IElementType STRING = new IElementType("STRING", KotlinLanguage.INSTANCE);
  IElementType CHARACTER_LITERAL = new IElementType("CHARACTER_LITERAL", KotlinLanguage.INSTANCE);
  IElementType OPERATION = new IElementType("OPERATION", KotlinLanguage.INSTANCE);
  IElementType EOL_COMMENT = new IElementType("EOL_COMMENT", KotlinLanguage.INSTANCE);
  IElementType BLOCK_COMMENT = new IElementType("BLOCK_COMMENT", KotlinLanguage.INSTANCE);
  /**
   * In the Kotlin plugin the KDoc type is a lazily parsed element whose inside becomes a tree of
   * KDoc tokens; this one has no inner structure.
   */
  IElementType DOC_COMMENT = new IElementType("KDoc", KotlinLanguage.INSTANCE);

  KtSingleValueToken LBRACE = sign("LBRACE", "{");
  KtSingleValueToken RBRACE = sign("RBRACE", "}");
  KtSingleValueToken LPAR = sign("LPAR", "(");
  KtSingleValueToken RPAR = sign("RPAR", ")");
  KtSingleValueToken COMMA = sign("COMMA", ",");
  KtSingleValueToken COLON = sign("COLON", ":");
  KtSingleValueToken EQ = sign("EQ", "=");
  KtSingleValueToken DOT = sign("DOT", ".");
  KtSingleValueToken AT = sign("AT", "@");

  KtKeywordToken CLASS_KEYWORD = keyword("class");
  KtKeywordToken OBJECT_KEYWORD = keyword("object");
  KtKeywordToken INTERFACE_KEYWORD = keyword("interface");
  KtKeywordToken FUN_KEYWORD = keyword("fun");
  KtKeywordToken VAL_KEYWORD = keyword("val");
  KtKeywordToken VAR_KEYWORD = keyword("var");
  /**
   * In Kotlin, constructor is a soft keyword and the modifiers below are soft modifiers that may
   * also serve as names; these tokens carry no such mark and go into BY_TEXT like the hard
   * keywords.
   */
  KtKeywordToken CONSTRUCTOR_KEYWORD = keyword("constructor");
  KtKeywordToken TRUE_KEYWORD = keyword("true");
  KtKeywordToken FALSE_KEYWORD = keyword("false");
  KtKeywordToken NULL_KEYWORD = keyword("null");

  KtModifierKeywordToken OPEN_KEYWORD = modifier("open");
  KtModifierKeywordToken FINAL_KEYWORD = modifier("final");
  KtModifierKeywordToken ABSTRACT_KEYWORD = modifier("abstract");
  KtModifierKeywordToken SEALED_KEYWORD = modifier("sealed");
  KtModifierKeywordToken PUBLIC_KEYWORD = modifier("public");
  KtModifierKeywordToken PRIVATE_KEYWORD = modifier("private");
  KtModifierKeywordToken PROTECTED_KEYWORD = modifier("protected");
  KtModifierKeywordToken INTERNAL_KEYWORD = modifier("internal");
  KtModifierKeywordToken OVERRIDE_KEYWORD = modifier("override");
  KtModifierKeywordToken DATA_KEYWORD = modifier("data");
  KtModifierKeywordToken ENUM_KEYWORD = modifier("enum");
  KtModifierKeywordToken ANNOTATION_KEYWORD = modifier("annotation");
  KtModifierKeywordToken COMPANION_KEYWORD = modifier("companion");
  KtModifierKeywordToken INNER_KEYWORD = modifier("inner");
  KtModifierKeywordToken LATEINIT_KEYWORD = modifier("lateinit");
  KtModifierKeywordToken CONST_KEYWORD = modifier("const");
  KtModifierKeywordToken VALUE_KEYWORD = modifier("value");
  KtModifierKeywordToken INLINE_KEYWORD = modifier("inline");
  KtModifierKeywordToken OPERATOR_KEYWORD = modifier("operator");
  KtModifierKeywordToken INFIX_KEYWORD = modifier("infix");
  KtModifierKeywordToken SUSPEND_KEYWORD = modifier("suspend");
  KtModifierKeywordToken EXTERNAL_KEYWORD = modifier("external");
  KtModifierKeywordToken VARARG_KEYWORD = modifier("vararg");
  KtModifierKeywordToken EXPECT_KEYWORD = modifier("expect");
  KtModifierKeywordToken ACTUAL_KEYWORD = modifier("actual");

  /** The order in which modifiers are written. */
  KtModifierKeywordToken[] MODIFIER_KEYWORDS_ARRAY = {
    PUBLIC_KEYWORD, PROTECTED_KEYWORD, PRIVATE_KEYWORD, INTERNAL_KEYWORD, EXPECT_KEYWORD, ACTUAL_KEYWORD, FINAL_KEYWORD, OPEN_KEYWORD,
    ABSTRACT_KEYWORD, SEALED_KEYWORD, CONST_KEYWORD, EXTERNAL_KEYWORD, OVERRIDE_KEYWORD, LATEINIT_KEYWORD, VARARG_KEYWORD,
    SUSPEND_KEYWORD, INNER_KEYWORD, ENUM_KEYWORD, ANNOTATION_KEYWORD, COMPANION_KEYWORD, INLINE_KEYWORD, VALUE_KEYWORD,
    INFIX_KEYWORD, OPERATOR_KEYWORD, DATA_KEYWORD};

  private static KtSingleValueToken sign(String name, String text) {
    KtSingleValueToken token = new KtSingleValueToken(name, text);
    BY_TEXT.put(text, token);
    return token;
  }

  private static KtKeywordToken keyword(String text) {
    KtKeywordToken token = new KtKeywordToken(text);
    BY_TEXT.put(text, token);
    return token;
  }

  private static KtModifierKeywordToken modifier(String text) {
    KtModifierKeywordToken token = new KtModifierKeywordToken(text);
    BY_TEXT.put(text, token);
    return token;
  }
}
