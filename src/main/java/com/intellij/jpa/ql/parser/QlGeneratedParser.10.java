package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // Same alternatives as nullable_value_expression, but with no section marker. Any node or error
  // framing comes only from the called rules, and a failure leaves no "<expression>" hint of its
  // own.
  static boolean new_value(PsiBuilder b, int l) {
    // recursion_guard_ stops the descent once the depth l gets too deep. Every nested call passes
    // l + 1, so deeply nested input fails instead of overflowing the stack.
    if (!recursion_guard_(b, l, "new_value")) return false;
    boolean r;
    // NULL is tried first so that the keyword always becomes a QL_NULL_EXPRESSION node, whatever
    // value_expression would do with it.
    r = null_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // "NOT" conditional_primary
  public static boolean not_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_expression")) return false;
    // Checking the next token before enter_section_ makes a non-NOT input fail at once, without
    // opening a marker or reporting an error.
    if (!nextTokenIs(b, "<expression>", QL_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, QL_NOT_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_NOT);
    // The operand is conditional_primary, not a full conditional expression. This keeps NOT
    // binding tighter than AND and OR.
    r = r && conditional_primary(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // "NULL"
  public static boolean null_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "null_expression")) return false;
    // Fast rejection on any token other than NULL, as in not_expression.
    if (!nextTokenIs(b, "<expression>", QL_NULL)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, QL_NULL_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // null_expression | value_expression
  static boolean nullable_value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nullable_value_expression")) return false;
    boolean r;
    // This section has no node type (null). It only wraps the two alternatives so a failure is
    // reported as a missing "<expression>".
    Marker m = enter_section_(b, l, 0, null, "<expression>");
    // The order matters for the same reason as in new_value: NULL must be claimed by
    // null_expression before value_expression sees it.
    r = null_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // "NULLIF" "(" value_expression "," value_expression ")"
  public static boolean nullif_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nullif_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_NULLIF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, QL_NULLIF_EXPRESSION, "<expression>");
    // Pin value 1 means that after the first token, NULLIF, both tokens count toward p. An input
    // of just "NULLIF" without "(" gives r false and p false, so the whole rule fails and is
    // rolled back.
    r = consumeTokens(b, 1, QL_NULLIF, QL_LEFT_PAREN);
    p = r;
    // Once "NULLIF (" is consumed, p stays true, so each later piece is still tried even if an
    // earlier one failed. report_error_ records the missing part and lets parsing go on, so one
    // bad argument doesn't swallow the rest.
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_COMMA)) && r;
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    // The closing paren is not wrapped in report_error_. Its absence still makes r false, but
    // because p is true the section below closes with an error instead of rolling back.
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    // Passing p as the pinned flag keeps the QL_NULLIF_EXPRESSION node when r is false. Without
    // it, the consumed tokens would be dropped and re-parsed by another rule.
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but broken NULLIF count as a match. Callers then stop trying
    // other alternatives and keep the partial node with its errors.
    return r || p;
  }

  /* ********************************************************** */
  // "ABS" "(" arithmetic_expression ")" |
  //  "CEILING" "(" arithmetic_expression ")" |
  //  "EXP" "(" arithmetic_expression ")" |
  //  "FLOOR" "(" arithmetic_expression ")" |
  //  "LN" "(" arithmetic_expression ")" |
  //  "LOG" "(" arithmetic_expression "," arithmetic_expression ")" |
  //  "LOG10" "(" arithmetic_expression ")" |
  //  "LENGTH" "(" string_expression ")" |
  //  "LOCATE" "(" string_expression "," string_expression ["," arithmetic_expression] ")" |
  //  "MOD" "(" arithmetic_expression "," arithmetic_expression ")" |
  //  "NUMERIC" "(" arithmetic_expression "," arithmetic_expression ")" |
  //  "POSITION" "(" string_expression in_expression ")" |
  //  "POWER" "(" arithmetic_expression "," arithmetic_expression ")" |
  //  "ROUND" "(" arithmetic_expression "," arithmetic_expression ")" |
  //  "SIGN" "(" arithmetic_expression ")" |
  //  "SQRT" "(" arithmetic_expression ")" |
  //  "SIN" "(" arithmetic_expression ")" |
  //  "COS" "(" arithmetic_expression ")" |
  //  "TAN" "(" arithmetic_expression ")" |
  //  "ASIN" "(" arithmetic_expression ")" |
  public static boolean numeric_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression")) return false;
    boolean r;
    // Each alternative is tried at the same position in the order listed. The first one that
    // succeeds wins, so a function whose alternative can match a prefix of another must stay after
    // that other one.
    Marker m = enter_section_(b, l, 1, QL_NUMERIC_FUNCTION_EXPRESSION, "<expression>");
    // A failed alternative closes its own section with r false, which rolls the builder back. The
    // next alternative therefore starts from the token where this rule began.
    r = numeric_function_expression_0(b, l + 1);
    if (!r) r = numeric_function_expression_1(b, l + 1);
    if (!r) r = numeric_function_expression_2(b, l + 1);
    if (!r) r = numeric_function_expression_3(b, l + 1);
    if (!r) r = numeric_function_expression_4(b, l + 1);
    if (!r) r = numeric_function_expression_5(b, l + 1);
    if (!r) r = numeric_function_expression_6(b, l + 1);
    if (!r) r = numeric_function_expression_7(b, l + 1);
    if (!r) r = numeric_function_expression_8(b, l + 1);
    if (!r) r = numeric_function_expression_9(b, l + 1);
    if (!r) r = numeric_function_expression_10(b, l + 1);
    if (!r) r = numeric_function_expression_11(b, l + 1);
    if (!r) r = numeric_function_expression_12(b, l + 1);
    if (!r) r = numeric_function_expression_13(b, l + 1);
    if (!r) r = numeric_function_expression_14(b, l + 1);
    if (!r) r = numeric_function_expression_15(b, l + 1);
    if (!r) r = numeric_function_expression_16(b, l + 1);
    if (!r) r = numeric_function_expression_17(b, l + 1);
    if (!r) r = numeric_function_expression_18(b, l + 1);
    if (!r) r = numeric_function_expression_19(b, l + 1);
    if (!r) r = numeric_function_expression_20(b, l + 1);
    if (!r) r = numeric_function_expression_21(b, l + 1);
    if (!r) r = numeric_function_expression_22(b, l + 1);
    if (!r) r = numeric_function_expression_23(b, l + 1);
    if (!r) r = numeric_function_expression_24(b, l + 1);
    if (!r) r = numeric_function_expression_25(b, l + 1);
    if (!r) r = numeric_function_expression_26(b, l + 1);
    if (!r) r = numeric_function_expression_27(b, l + 1);
    if (!r) r = numeric_function_expression_28(b, l + 1);
    if (!r) r = numeric_function_expression_29(b, l + 1);
    if (!r) r = numeric_function_expression_30(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // "ABS" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means nothing is pinned. A missing "(" or argument rolls back the whole alternative
    // instead of leaving an error node.
    r = consumeTokens(b, 0, QL_ABS, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "CEILING" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_CEILING, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "EXP" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_EXP, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "FLOOR" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_FLOOR, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LN" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_LN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LOG" "(" arithmetic_expression "," arithmetic_expression ")"
  private static boolean numeric_function_expression_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Two arguments separated by a comma. A single-argument LOG( x ) fails here, and no other
    // alternative accepts it.
    r = consumeTokens(b, 0, QL_LOG, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LOG10" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_LOG10, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LENGTH" "(" string_expression ")"
  private static boolean numeric_function_expression_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_LENGTH, QL_LEFT_PAREN);
    // LENGTH takes a string_expression even though the result is numeric. That is why it is listed
    // among the numeric functions.
    r = r && string_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LOCATE" "(" string_expression "," string_expression ["," arithmetic_expression] ")"
  private static boolean numeric_function_expression_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_LOCATE, QL_LEFT_PAREN);
    r = r && string_expression(b, l + 1);
    r = r && consumeToken(b, QL_COMMA);
    r = r && string_expression(b, l + 1);
    // The optional third argument sits between the second string and ")". It is parsed by the
    // helper below, which never fails.
    r = r && numeric_function_expression_8_5(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ["," arithmetic_expression]
  private static boolean numeric_function_expression_8_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_8_5")) return false;
    // The result is ignored on purpose: an absent ", expr" is allowed. If a comma is present but
    // no expression follows, the inner section rolls back, and the comma is left for the ")"
    // check, which then fails.
    numeric_function_expression_8_5_0(b, l + 1);
    return true;
  }

  // "," arithmetic_expression
  private static boolean numeric_function_expression_8_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_8_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    // A false r restores the position from before the comma, so an incomplete optional part
    // consumes nothing.
    exit_section_(b, m, null, r);
    return r;
  }

  // "MOD" "(" arithmetic_expression "," arithmetic_expression ")"
  private static boolean numeric_function_expression_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_MOD, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "NUMERIC" "(" arithmetic_expression "," arithmetic_expression ")"
  private static boolean numeric_function_expression_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_NUMERIC, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "POSITION" "(" string_expression in_expression ")"
  private static boolean numeric_function_expression_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_POSITION, QL_LEFT_PAREN);
    r = r && string_expression(b, l + 1);
    // POSITION takes its second operand through in_expression rather than a comma-separated
    // string, unlike LOCATE.
    r = r && in_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "POWER" "(" arithmetic_expression "," arithmetic_expression ")"
  private static boolean numeric_function_expression_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_POWER, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "ROUND" "(" arithmetic_expression "," arithmetic_expression ")"
  private static boolean numeric_function_expression_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_ROUND, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "SIGN" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_SIGN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "SQRT" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_SQRT, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "SIN" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_SIN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "COS" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_17")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_COS, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "TAN" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_18")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_TAN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "ASIN" "(" arithmetic_expression ")"
  private static boolean numeric_function_expression_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "numeric_function_expression_19")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_ASIN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

}
