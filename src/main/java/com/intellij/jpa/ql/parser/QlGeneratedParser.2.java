package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // <<is_hql>> dateConvert
  private static boolean arithmetic_primary_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_primary_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The date conversion form is tried only in HQL; the sequence rolls back through the section
    // if either part fails.
    r = is_hql(b, l + 1);
    r = r && dateConvert(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // Alternatives are tried in order; the first one that matches wins.
  static boolean arithmetic_term(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term")) return false;
    boolean r;
    // The section carries no element type, so the matched alternative's own node is kept directly
    // and "<expression>" is what is reported as expected on failure.
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = numeric_literal(b, l + 1);
    if (!r) r = null_expression(b, l + 1);
    if (!r) r = parenthesized_arithmetic_expression(b, l + 1);
    if (!r) r = numeric_function_expression(b, l + 1);
    // common_primary comes before the function rules that follow, so anything it accepts shadows
    // them at the same position.
    if (!r) r = common_primary(b, l + 1);
    if (!r) r = trunc_function_expression(b, l + 1);
    if (!r) r = array_function_expression(b, l + 1);
    if (!r) r = logical_function_expression(b, l + 1);
    if (!r) r = date_trunc_function_expression(b, l + 1);
    if (!r) r = string_function_expression(b, l + 1);
    if (!r) r = function_invocation_expression(b, l + 1);
    // The dialect-gated alternatives come late so that general rules get the first chance at the
    // same tokens.
    if (!r) r = arithmetic_term_11(b, l + 1);
    if (!r) r = arithmetic_term_12(b, l + 1);
    if (!r) r = arithmetic_term_13(b, l + 1);
    if (!r) r = arithmetic_term_14(b, l + 1);
    // qualified_reference is the last resort, so identifiers that also start a function form are
    // first tried as that function.
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !<<is_ejb>> (datetime_function_expression | cast_expression | extract_expression)
  private static boolean arithmetic_term_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_term_11_0(b, l + 1);
    r = r && arithmetic_term_11_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<is_ejb>>
  private static boolean arithmetic_term_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_11_0")) return false;
    boolean r;
    // A _NOT_ section is a negative lookahead: its state is rolled back, so the predicate consumes
    // no tokens whatever it returns.
    Marker m = enter_section_(b, l, _NOT_);
    // This alternative is enabled for every dialect except EJB; the three forms below are then
    // tried in order.
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // datetime_function_expression | cast_expression | extract_expression
  private static boolean arithmetic_term_11_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_11_1")) return false;
    boolean r;
    r = datetime_function_expression(b, l + 1);
    if (!r) r = cast_expression(b, l + 1);
    if (!r) r = extract_expression(b, l + 1);
    return r;
  }

  // (<<is_hql>> | <<is_ql_extension>>) overlay_function_expression
  private static boolean arithmetic_term_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_term_12_0(b, l + 1);
    r = r && overlay_function_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> | <<is_ql_extension>>
  private static boolean arithmetic_term_12_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_12_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // (<<is_hql>> | <<is_ql_extension>>) function_call_expression
  private static boolean arithmetic_term_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_term_13_0(b, l + 1);
    r = r && function_call_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> | <<is_ql_extension>>
  private static boolean arithmetic_term_13_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_13_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // <<is_eql>> (cast_expression | extract_expression)
  private static boolean arithmetic_term_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // EQL gets only cast and extract here; datetime functions stay reserved to the non-EJB branch
    // above, which is tried first.
    r = is_eql(b, l + 1);
    r = r && arithmetic_term_14_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // cast_expression | extract_expression
  private static boolean arithmetic_term_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_14_1")) return false;
    boolean r;
    r = cast_expression(b, l + 1);
    if (!r) r = extract_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // array_function_names LEFT_PAREN function_call_parameters? RIGHT_PAREN
  public static boolean array_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_function_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_ARRAY_FUNCTION_EXPRESSION, "<expression>");
    r = array_function_names(b, l + 1);
    // The parentheses are required even when the parameter list is empty, for example "ARRAY()".
    r = r && consumeToken(b, QL_LEFT_PAREN);
    r = r && array_function_expression_2(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // function_call_parameters?
  private static boolean array_function_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_function_expression_2")) return false;
    // The result is ignored because the parameter list is optional; a failed attempt leaves the
    // builder where it was.
    function_call_parameters(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ARRAY | ARRAY_APPEND | ARRAY_CONCAT
  //                        | ARRAY_CONTAINS | ARRAY_CONTAINS_NULLABLE | ARRAY_FILL | ARRAY_FILL_LIST
  //                        | ARRAY_GET | ARRAY_LENGTH | ARRAY_LIST | ARRAY_OVERLAPS | ARRAY_OVERLAPS_NULLABLE
  //                        | ARRAY_POSITION | ARRAY_POSITIONS | ARRAY_POSITIONS_LIST | ARRAY_PREPEND | ARRAY_REMOVE
  //                        | ARRAY_REMOVE_INDEX | ARRAY_REPLACE | ARRAY_SET | ARRAY_SLICE
  //                        | ARRAY_TO_STRING | ARRAY_TRIM
  static boolean array_function_names(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_function_names")) return false;
    boolean r;
    r = consumeToken(b, QL_ARRAY);
    if (!r) r = consumeToken(b, QL_ARRAY_APPEND);
    if (!r) r = consumeToken(b, QL_ARRAY_CONCAT);
    if (!r) r = consumeToken(b, QL_ARRAY_CONTAINS);
    if (!r) r = consumeToken(b, QL_ARRAY_CONTAINS_NULLABLE);
    if (!r) r = consumeToken(b, QL_ARRAY_FILL);
    if (!r) r = consumeToken(b, QL_ARRAY_FILL_LIST);
    if (!r) r = consumeToken(b, QL_ARRAY_GET);
    if (!r) r = consumeToken(b, QL_ARRAY_LENGTH);
    if (!r) r = consumeToken(b, QL_ARRAY_LIST);
    if (!r) r = consumeToken(b, QL_ARRAY_OVERLAPS);
    if (!r) r = consumeToken(b, QL_ARRAY_OVERLAPS_NULLABLE);
    // ARRAY_POSITION is tried before ARRAY_POSITIONS; this is still correct because each name is
    // matched as a whole token, not as a prefix.
    if (!r) r = consumeToken(b, QL_ARRAY_POSITION);
    if (!r) r = consumeToken(b, QL_ARRAY_POSITIONS);
    if (!r) r = consumeToken(b, QL_ARRAY_POSITIONS_LIST);
    if (!r) r = consumeToken(b, QL_ARRAY_PREPEND);
    if (!r) r = consumeToken(b, QL_ARRAY_REMOVE);
    if (!r) r = consumeToken(b, QL_ARRAY_REMOVE_INDEX);
    if (!r) r = consumeToken(b, QL_ARRAY_REPLACE);
    if (!r) r = consumeToken(b, QL_ARRAY_SET);
    if (!r) r = consumeToken(b, QL_ARRAY_SLICE);
    if (!r) r = consumeToken(b, QL_ARRAY_TO_STRING);
    if (!r) r = consumeToken(b, QL_ARRAY_TRIM);
    return r;
  }

  /* ********************************************************** */
  // LEFT_BRACKET value_expression RIGHT_BRACKET
  public static boolean array_item_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_item_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_LEFT_BRACKET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_, QL_ARRAY_ITEM_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_LEFT_BRACKET);
    // Pinning on the opening bracket means that once LEFT_BRACKET is consumed the rule reports
    // success even if the inner expression or closing bracket is missing, so errors are reported
    // inside this node rather than making the caller backtrack.
    p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    // The right bracket is still attempted when the value expression failed, because p is tested
    // first and r last; this lets a missing expression be recovered from when the closing bracket
    // is present.
    r = p && consumeToken(b, QL_RIGHT_BRACKET) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a partially parsed item count as matched once the bracket was seen,
    // so callers will not try other alternatives at this position.
    return r || p;
  }

  /* ********************************************************** */
  // NOT? BETWEEN value_expression AND value_expression
  public static boolean between_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_BETWEEN, QL_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_, QL_BETWEEN_EXPRESSION, "<expression>");
    r = between_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_BETWEEN);
    // The pin is on BETWEEN, not on the optional NOT, so a lone NOT that is not followed by
    // BETWEEN rolls back and leaves the input for other rules.
    p = r; // pin = QL_BETWEEN
    r = r && report_error_(b, value_expression(b, l + 1));
    // Evaluating p before r keeps parsing the AND and second operand after the first operand
    // fails, so one error does not hide later ones.
    r = p && report_error_(b, consumeToken(b, QL_AND)) && r;
    r = p && value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NOT?
  private static boolean between_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_expression_0")) return false;
    // The result is ignored on purpose: NOT is optional and this helper always succeeds.
    consumeToken(b, QL_NOT);
    return true;
  }

  /* ********************************************************** */
  // TRUE | FALSE | (<<is_hql>> (YES | NO))
  public static boolean boolean_literal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boolean_literal")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_BOOLEAN_LITERAL, "<expression>");
    r = consumeToken(b, QL_TRUE);
    if (!r) r = consumeToken(b, QL_FALSE);
    // YES and NO are accepted as boolean literals only when the dialect is HQL; other dialects see
    // only TRUE and FALSE.
    if (!r) r = boolean_literal_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<is_hql>> (YES | NO)
  private static boolean boolean_literal_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boolean_literal_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && boolean_literal_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // YES | NO
  private static boolean boolean_literal_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boolean_literal_2_1")) return false;
    boolean r;
    r = consumeToken(b, QL_YES);
    if (!r) r = consumeToken(b, QL_NO);
    return r;
  }

  /* ********************************************************** */
  // CASE (when_clause+ | case_operand simple_when_clause+)
  //      ((<<is_hql>> else_clause?) | else_clause) END
  public static boolean case_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_CASE_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_CASE);
    // Once CASE is consumed the expression is committed: missing clauses or a missing END become
    // errors inside this node instead of a backtrack.
    p = r; // pin = QL_CASE
    r = r && report_error_(b, case_expression_1(b, l + 1));
    r = p && report_error_(b, case_expression_2(b, l + 1)) && r;
    r = p && consumeToken(b, QL_END) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // when_clause+ | case_operand simple_when_clause+
  private static boolean case_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_expression_1_0(b, l + 1);
    if (!r) r = case_expression_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // when_clause+
  private static boolean case_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = when_clause(b, l + 1);
    // Loops for one-or-more WHEN clauses; the first clause is mandatory through r, and later ones
    // are taken greedily until one fails.
    while (r) {
      int c = current_position_(b);
      if (!when_clause(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens, which would otherwise spin forever on
      // a clause that matches empty input.
      if (!empty_element_parsed_guard_(b, "case_expression_1_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // case_operand simple_when_clause+
  private static boolean case_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_operand(b, l + 1);
    r = r && case_expression_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_when_clause+
  private static boolean case_expression_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_when_clause(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!simple_when_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "case_expression_1_1_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // (<<is_hql>> else_clause?) | else_clause
  private static boolean case_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // In HQL the else branch is optional and always succeeds; outside HQL this falls through to a
    // mandatory else_clause, so other dialects require ELSE.
    r = case_expression_2_0(b, l + 1);
    if (!r) r = else_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> else_clause?
  private static boolean case_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && case_expression_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // else_clause?
  private static boolean case_expression_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_2_0_1")) return false;
    else_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // type_expression | (<<is_hql>> value_expression) | qualified_reference
  static boolean case_operand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_operand")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order matters: type_expression is tried before the HQL-only general value expression, and
    // qualified_reference is last so a plain path is only taken when neither earlier form matched.
    r = type_expression(b, l + 1);
    if (!r) r = case_operand_1(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> value_expression
  private static boolean case_operand_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_operand_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CAST LEFT_PAREN
  //              nullable_value_expression AS? (numeric_function_expression | hql_type_expression | qualified_reference)
  //              RIGHT_PAREN
  public static boolean cast_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_CAST)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_CAST_EXPRESSION, "<expression>");
    // CAST and the opening parenthesis are consumed as a pair; the pin covers both, so a CAST
    // keyword without a parenthesis does not commit.
    r = consumeTokens(b, 2, QL_CAST, QL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, nullable_value_expression(b, l + 1));
    r = p && report_error_(b, cast_expression_3(b, l + 1)) && r;
    r = p && report_error_(b, cast_expression_4(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (AS)?
  private static boolean cast_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_expression_3")) return false;
    consumeToken(b, QL_AS);
    return true;
  }

  // numeric_function_expression | hql_type_expression | qualified_reference
  private static boolean cast_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_expression_4")) return false;
    boolean r;
    // numeric_function_expression is tried before hql_type_expression and qualified_reference, so
    // a target that parses as a numeric function never reaches the later forms.
    r = numeric_function_expression(b, l + 1);
    if (!r) r = hql_type_expression(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    return r;
  }

  // (<<is_hql>> | <<is_ql_extension>> | <<is_eql>>) cast_expression
  static boolean cast_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cast_item_0(b, l + 1);
    r = r && cast_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> | <<is_ql_extension>> | <<is_eql>>
  private static boolean cast_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_item_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    if (!r) r = is_eql(b, l + 1);
    return r;
  }

}
