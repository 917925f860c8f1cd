package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

/**
 * Recursive-descent parser: every rule method takes the builder and a nesting level l, and passes
 * l + 1 to each sub-rule so recursion_guard_ can stop overly deep nesting by returning false.
 */
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // TRIM LEFT_PAREN [trim_spec_opt] string_expression RIGHT_PAREN
  private static boolean jpa_string_functions_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, QL_TRIM, QL_LEFT_PAREN);
    // Pinned after TRIM and LEFT_PAREN: once both are consumed the rule counts as matched even if
    // later parts fail, so errors are reported inside this construct instead of backtracking to
    // try other alternatives.
    p = r; // pin = 1
    r = r && report_error_(b, jpa_string_functions_0_2(b, l + 1));
    // After the pin, each later part is still attempted when an earlier one failed (p is tested,
    // not r), so the parser recovers and keeps building the tree; r only records whether
    // everything matched.
    r = p && report_error_(b, string_expression(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but incomplete TRIM call count as consumed, so callers do
    // not try other alternatives over the same tokens.
    return r || p;
  }

  // [trim_spec_opt]
  private static boolean jpa_string_functions_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_0_2")) return false;
    // Optional part: the result is ignored, so a missing trim spec never fails the rule.
    trim_spec_opt(b, l + 1);
    return true;
  }

  // PAD LEFT_PAREN value_expression WITH value_expression (LEADING|TRAILING) [string_literal] RIGHT_PAREN
  private static boolean jpa_string_functions_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, QL_PAD, QL_LEFT_PAREN);
    // Same pin scheme as TRIM: once PAD ( is read, the missing WITH, direction or closing paren is
    // reported as an error here.
    p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_WITH)) && r;
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    // Exactly one of LEADING or TRAILING is required; its absence is reported but parsing
    // continues to the optional literal and the closing paren.
    r = p && report_error_(b, jpa_string_functions_1_5(b, l + 1)) && r;
    r = p && report_error_(b, jpa_string_functions_1_6(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LEADING|TRAILING
  private static boolean jpa_string_functions_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_1_5")) return false;
    boolean r;
    r = consumeToken(b, QL_LEADING);
    if (!r) r = consumeToken(b, QL_TRAILING);
    return r;
  }

  // [string_literal]
  private static boolean jpa_string_functions_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_1_6")) return false;
    string_literal(b, l + 1);
    return true;
  }

  // LOWER LEFT_PAREN string_expression RIGHT_PAREN
  private static boolean jpa_string_functions_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, QL_LOWER, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, string_expression(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UPPER LEFT_PAREN string_expression RIGHT_PAREN
  private static boolean jpa_string_functions_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, QL_UPPER, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, string_expression(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN subquery_expression RIGHT_PAREN
  static boolean jpql_subquery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpql_subquery")) return false;
    // Quick check on the first token avoids opening a section when the input cannot start a
    // subquery.
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r;
    // Unpinned section: if any part fails, exit_section_ with r false rolls the builder back to
    // where the rule started, so a parenthesized non-subquery can be tried by another rule.
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_LEFT_PAREN);
    r = r && subquery_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (KEY|VALUE|ENTRY) LEFT_PAREN qualified_reference_strict RIGHT_PAREN
  public static boolean key_value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_value_expression")) return false;
    boolean r;
    // No pin here, so KEY(x without a closing paren fails completely and rolls back rather than
    // producing a partial node.
    Marker m = enter_section_(b, l, _NONE_, QL_KEY_VALUE_EXPRESSION, "<expression>");
    r = key_value_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    r = r && qualified_reference_strict(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // KEY|VALUE|ENTRY
  private static boolean key_value_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_value_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_KEY);
    if (!r) r = consumeToken(b, QL_VALUE);
    if (!r) r = consumeToken(b, QL_ENTRY);
    return r;
  }

  /* ********************************************************** */
  // [NOT] (LIKE | (is_hql ILIKE)) (pattern_or_trim [ESCAPE pattern_or_trim])
  public static boolean like_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression")) return false;
    boolean r;
    // _LEFT_ makes the new node wrap the element already parsed to the left, so "a LIKE b" becomes
    // one node containing the left operand; the rule itself starts at the optional NOT.
    Marker m = enter_section_(b, l, _LEFT_, QL_LIKE_EXPRESSION, "<expression>");
    r = like_expression_0(b, l + 1);
    r = r && like_expression_1(b, l + 1);
    r = r && like_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [NOT]
  private static boolean like_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_0")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  // LIKE | (is_hql ILIKE)
  private static boolean like_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_LIKE);
    // ILIKE is accepted only when is_hql succeeds; otherwise the alternative fails and the section
    // rolls back.
    if (!r) r = like_expression_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql ILIKE
  private static boolean like_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = is_hql(b, l + 1);
    r = r && consumeToken(b, QL_ILIKE);
    exit_section_(b, m, null, r);
    return r;
  }

  // pattern_or_trim [ESCAPE pattern_or_trim]
  private static boolean like_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pattern_or_trim(b, l + 1);
    // The ESCAPE part is optional and always succeeds, so the result here depends only on the
    // pattern.
    r = r && like_expression_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ESCAPE pattern_or_trim]
  private static boolean like_expression_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_2_1")) return false;
    // If ESCAPE is present but no pattern follows, the inner section rolls back the ESCAPE token
    // and this still returns true, leaving ESCAPE for the caller to handle.
    like_expression_2_1_0(b, l + 1);
    return true;
  }

  // ESCAPE pattern_or_trim
  private static boolean like_expression_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_ESCAPE);
    r = r && pattern_or_trim(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LIMIT  (numeric_literal | input_parameter)
  public static boolean limit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause")) return false;
    if (!nextTokenIs(b, QL_LIMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_LIMIT_CLAUSE, null);
    r = consumeToken(b, QL_LIMIT);
    // After LIMIT, a missing number or parameter is reported as an error inside the limit clause,
    // not treated as a non-match.
    p = r; // pin = 1
    r = r && limit_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // numeric_literal | input_parameter
  private static boolean limit_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_1")) return false;
    boolean r;
    r = numeric_literal(b, l + 1);
    if (!r) r = input_parameter(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (is_hql|is_ql_extension) (LISTAGG|ARRAY_AGG) LEFT_PAREN [DISTINCT] value_expression (COMMA [DISTINCT] value_expression)* RIGHT_PAREN
  public static boolean list_agg(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_LIST_AGG, "<list agg>");
    // The dialect check comes first, so LISTAGG and ARRAY_AGG are recognized only in HQL or with
    // the QL extension enabled; otherwise the whole rule fails without consuming tokens.
    r = list_agg_0(b, l + 1);
    r = r && list_agg_1(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    r = r && list_agg_3(b, l + 1);
    r = r && value_expression(b, l + 1);
    r = r && list_agg_5(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // is_hql|is_ql_extension
  private static boolean list_agg_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // LISTAGG|ARRAY_AGG
  private static boolean list_agg_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_1")) return false;
    boolean r;
    r = consumeToken(b, QL_LISTAGG);
    if (!r) r = consumeToken(b, QL_ARRAY_AGG);
    return r;
  }

  // [DISTINCT]
  private static boolean list_agg_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_3")) return false;
    consumeToken(b, QL_DISTINCT);
    return true;
  }

  // (COMMA [DISTINCT] value_expression)*
  private static boolean list_agg_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_5")) return false;
    while (true) {
      // Saved position lets the guard detect an iteration that consumed nothing and stop,
      // preventing an endless loop.
      int c = current_position_(b);
      if (!list_agg_5_0(b, l + 1)) break;
      // If an element matched without advancing, the guard reports it and the loop ends.
      if (!empty_element_parsed_guard_(b, "list_agg_5", c)) break;
    }
    return true;
  }

  // COMMA [DISTINCT] value_expression
  private static boolean list_agg_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_5_0")) return false;
    boolean r;
    // Each ", [DISTINCT] expr" is its own rolled-back section, so a trailing comma without an
    // expression is left unconsumed and the loop stops.
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && list_agg_5_0_1(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [DISTINCT]
  private static boolean list_agg_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_agg_5_0_1")) return false;
    consumeToken(b, QL_DISTINCT);
    return true;
  }

  /* ********************************************************** */
  // (ANY|EVERY) LEFT_PAREN conditional_expression RIGHT_PAREN
  public static boolean logical_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "logical_function_expression")) return false;
    // The name "<expression>" is what appears in "expected" messages when neither ANY nor EVERY is
    // next.
    if (!nextTokenIs(b, "<expression>", QL_ANY, QL_EVERY)) return false;
    boolean r, p;
    // _COLLAPSE_ lets the builder drop this node when it would only wrap a single child.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_LOGICAL_FUNCTION_EXPRESSION, "<expression>");
    r = logical_function_expression_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, QL_LEFT_PAREN));
    r = p && report_error_(b, conditional_expression(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ANY|EVERY
  private static boolean logical_function_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "logical_function_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_ANY);
    if (!r) r = consumeToken(b, QL_EVERY);
    return r;
  }

  /* ********************************************************** */
  // [NOT] MEMBER [OF] qualified_reference
  public static boolean member_of_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_of_expression")) return false;
    // Cheap check: the rule can only begin with MEMBER or NOT.
    if (!nextTokenIs(b, "<expression>", QL_MEMBER, QL_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_, QL_MEMBER_OF_EXPRESSION, "<expression>");
    r = member_of_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_MEMBER);
    // Pinned at MEMBER rather than at NOT, so a lone NOT still fails and rolls back, letting other
    // NOT-based rules (such as NOT LIKE) be tried.
    p = r; // pin = 2
    r = r && report_error_(b, member_of_expression_2(b, l + 1));
    r = p && qualified_reference(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [NOT]
  private static boolean member_of_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_of_expression_0")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  // [OF]
  private static boolean member_of_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_of_expression_2")) return false;
    consumeToken(b, QL_OF);
    return true;
  }

  /* ********************************************************** */
  // MODE LEFT_PAREN RIGHT_PAREN
  public static boolean mode_func(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mode_func")) return false;
    if (!nextTokenIs(b, QL_MODE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin level 0 means all three tokens must match in sequence; any mismatch fails the rule and
    // the section rolls back.
    r = consumeTokens(b, 0, QL_MODE, QL_LEFT_PAREN, QL_RIGHT_PAREN);
    exit_section_(b, m, QL_MODE_FUNC, r);
    return r;
  }

  /* ********************************************************** */
  // (MUL | DIV) arithmetic_primary
  public static boolean mul_div_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expression")) return false;
    // The rule is tried only when the next token is MUL or DIV; "<operator>" names what is
    // expected in error messages.
    if (!nextTokenIs(b, "<operator>", QL_OP_DIV, QL_OP_MUL)) return false;
    boolean r, p;
    // With _LEFT_ the node wraps the left operand already parsed, making "a * b" one node;
    // repeated calls from the caller give left-associative chains.
    Marker m = enter_section_(b, l, _LEFT_, QL_MUL_DIV_EXPRESSION, "<operator>");
    r = mul_div_expression_0(b, l + 1);
    // After an operator, a missing right operand is reported here rather than undoing the
    // operator.
    p = r; // pin = 1
    r = r && arithmetic_primary(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MUL | DIV
  private static boolean mul_div_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_OP_MUL);
    if (!r) r = consumeToken(b, QL_OP_DIV);
    return r;
  }

  /* ********************************************************** */
  // NEW (LIST|MAP) LEFT_PAREN select_start_guard value_expression [alias_definition] (',' value_expression [alias_definition])*  RIGHT_PAREN
  public static boolean new_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_NEW)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_NEW_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_NEW);
    r = r && new_expression_1(b, l + 1);
    // Pinned after NEW LIST or NEW MAP, so "NEW" followed by any other word (for example a
    // constructor) still fails and rolls back.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, QL_LEFT_PAREN));
    // select_start_guard runs before the first element; its result is reported like any other part
    // but does not stop the remaining parts from being parsed.
    r = p && report_error_(b, select_start_guard(b, l + 1)) && r;
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && report_error_(b, new_expression_5(b, l + 1)) && r;
    r = p && report_error_(b,new_expression_6(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LIST|MAP
  private static boolean new_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_expression_1")) return false;
    boolean r;
    r = consumeToken(b, QL_LIST);
    if (!r) r = consumeToken(b, QL_MAP);
    return r;
  }

  // [alias_definition]
  private static boolean new_expression_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_expression_5")) return false;
    alias_definition(b, l + 1);
    return true;
  }

  // (',' value_expression [alias_definition])*
  private static boolean new_expression_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_expression_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!new_expression_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "new_expression_6", c)) break;
    }
    return true;
  }

  // ',' value_expression [alias_definition]
  private static boolean new_expression_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_expression_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each ", expr [alias]" is a rolled-back section, so a trailing comma stops the loop without
    // consuming it, and the missing closing paren is then reported by the caller.
    r = consumeToken(b, QL_COMMA);
    r = r && value_expression(b, l + 1);
    r = r && new_expression_6_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [alias_definition]
  private static boolean new_expression_6_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_expression_6_0_2")) return false;
    alias_definition(b, l + 1);
    return true;
  }

}
