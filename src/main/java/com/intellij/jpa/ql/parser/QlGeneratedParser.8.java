package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

public class QlGeneratedParser implements PsiParser, LightPsiParser {

  /* ********************************************************** */
  // QL_IS (QL_NOT)? QL_EMPTY
  public static boolean is_empty_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_empty_expression")) return false;
    // The fast check on QL_IS makes the rule fail without opening a section unless IS is the next
    // token.
    if (!nextTokenIs(b, "<expression>", QL_IS)) return false;
    // A _LEFT_ section wraps the expression already parsed to its left, so the node covers the
    // operand and the IS ... EMPTY suffix together.
    Marker m = enter_section_(b, l, _LEFT_, QL_IS_EMPTY_EXPRESSION, "<expression>");
    boolean r;
    r = consumeToken(b, QL_IS);
    // NOT is optional, and its helper always returns true, so only IS and EMPTY decide success.
    // This rule has no pin, so any failure rolls the whole thing back.
    r = r && is_empty_expression_1(b, l + 1);
    r = r && consumeToken(b, QL_EMPTY);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (QL_NOT)?
  private static boolean is_empty_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_empty_expression_1")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  /* ********************************************************** */
  // &<<isQlDialect 3>>
  static boolean is_eql(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_eql")) return false;
    // The _AND_ section is a positive lookahead: it tests the dialect and never consumes tokens,
    // so it works as a guard in front of the rule that follows.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = isQlDialect(b, l + 1, 3);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &<<isQlDialect 2>>
  static boolean is_hql(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_hql")) return false;
    Marker m = enter_section_(b, l, _AND_);
    boolean r = isQlDialect(b, l + 1, 2);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // QL_IS (QL_NOT)? QL_NULL
  public static boolean is_null_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_null_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_IS)) return false;
    // This works like the EMPTY form, but it builds QL_IS_NULL_EXPRESSION and ends in QL_NULL.
    // Because both rules start with IS, one fails and rolls back when the token after the optional
    // NOT does not fit.
    Marker m = enter_section_(b, l, _LEFT_, QL_IS_NULL_EXPRESSION, "<expression>");
    boolean r;
    r = consumeToken(b, QL_IS);
    r = r && is_null_expression_1(b, l + 1);
    r = r && consumeToken(b, QL_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (QL_NOT)?
  private static boolean is_null_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_null_expression_1")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  /* ********************************************************** */
  // &<<isQlDialect 4>>
  static boolean is_ql_extension(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_ql_extension")) return false;
    Marker m = enter_section_(b, l, _AND_);
    boolean r = isQlDialect(b, l + 1, 4);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // QL_LEFT_BRACE ('ts' | 't' | 'd') QL_STRING QL_RIGHT_BRACE
  static boolean jdbc_date_time(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jdbc_date_time")) return false;
    if (!nextTokenIs(b, QL_LEFT_BRACE)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, QL_LEFT_BRACE);
    // After the left brace is consumed the rule is committed; the section is kept with errors
    // instead of being rolled back.
    p = r; // pin = 1
    r = r && report_error_(b, jdbc_date_time_1(b, l + 1));
    // Here p is passed as the pin, so after a left brace the string and closing brace are still
    // looked for even when the ts/t/d marker is missing. Each missing piece is reported
    // separately.
    r = p && report_error_(b, consumeTokens(b, -1, QL_STRING, QL_RIGHT_BRACE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'ts' | 't' | 'd'
  private static boolean jdbc_date_time_1(PsiBuilder b, int l) {
    // Since "ts" is tried before "t", a "ts" marker is matched whole and never read as "t"
    // followed by a stray "s".
    if (!recursion_guard_(b, l, "jdbc_date_time_1")) return false;
    boolean r;
    r = consumeToken(b, "ts");
    if (!r) r = consumeToken(b, "t");
    if (!r) r = consumeToken(b, "d");
    return r;
  }

  /* ********************************************************** */
  // QL_ON conditional_expression
  static boolean join_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition")) return false;
    if (!nextTokenIs(b, QL_ON)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, QL_ON);
    // Once ON is consumed, a missing or broken condition is left as an error inside this rule, and
    // alternatives are not tried.
    p = r; // pin = 1
    r = r && conditional_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // join_spec QL_FETCH? (QL_LATERAL? subquery | qualified_reference) !QL_WITH alias_definition? join_condition? (<<is_hql>> hql_with_clause)?
  public static boolean join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression")) return false;
    Marker m = enter_section_(b, l, _LEFT_, QL_JOIN_EXPRESSION, "<join>");
    boolean r, p;
    r = join_spec(b, l + 1);
    p = r; // pin = 1
    // Once join_spec has matched, the pin holds, so each later part is still attempted when an
    // earlier one failed. This lets a partly typed join still build a QL_JOIN_EXPRESSION node and
    // report errors, rather than rolling back.
    r = r && report_error_(b, join_expression_1(b, l + 1));
    r = p && report_error_(b, join_expression_2(b, l + 1)) && r;
    r = p && report_error_(b, join_expression_3(b, l + 1)) && r;
    r = p && report_error_(b, join_expression_4(b, l + 1)) && r;
    r = p && report_error_(b, join_expression_5(b, l + 1)) && r;
    // Unlike the earlier steps, this last optional HQL WITH clause is not wrapped in
    // report_error_, so a failure here is not reported as an error of this rule.
    r = p && join_expression_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned rule reports success even on a broken tail, so callers never backtrack past a JOIN
    // keyword once it is consumed.
    return r || p;
  }

  // QL_FETCH?
  private static boolean join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_1")) return false;
    consumeToken(b, QL_FETCH);
    return true;
  }

  // QL_LATERAL? subquery | qualified_reference
  private static boolean join_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The LATERAL-subquery branch is tried before qualified_reference. If it fails, its section
    // rolls back any LATERAL it consumed before the reference is tried.
    r = join_expression_2_0(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_LATERAL? subquery
  private static boolean join_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = join_expression_2_0_0(b, l + 1);
    r = r && subquery(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_LATERAL?
  private static boolean join_expression_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_2_0_0")) return false;
    consumeToken(b, QL_LATERAL);
    return true;
  }

  // !QL_WITH
  private static boolean join_expression_3(PsiBuilder b, int l) {
    // This negative lookahead only tests whether QL_WITH comes next; a _NOT_ section never keeps
    // the consumed token. It stops a WITH from being read as an alias, so the HQL WITH clause can
    // still claim it further on.
    if (!recursion_guard_(b, l, "join_expression_3")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !consumeToken(b, QL_WITH);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // alias_definition?
  private static boolean join_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_4")) return false;
    alias_definition(b, l + 1);
    return true;
  }

  // join_condition?
  private static boolean join_expression_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_5")) return false;
    join_condition(b, l + 1);
    return true;
  }

  // (<<is_hql>> hql_with_clause)?
  private static boolean join_expression_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_6")) return false;
    join_expression_6_0(b, l + 1);
    return true;
  }

  // <<is_hql>> hql_with_clause
  private static boolean join_expression_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = is_hql(b, l + 1);
    r = r && hql_with_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // join_spec_0 QL_JOIN
  static boolean join_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = join_spec_0(b, l + 1);
    r = r && consumeToken(b, QL_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // join_spec_0_0 | join_spec_0_1
  private static boolean join_spec_0(PsiBuilder b, int l) {
    // The HQL branch is tried first. Because join_spec_0_0_1 is optional, that branch always
    // succeeds in HQL, and join_spec_0_1 is reached only when the dialect check fails.
    if (!recursion_guard_(b, l, "join_spec_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = join_spec_0_0(b, l + 1);
    if (!r) r = join_spec_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> join_spec_0_0_1
  private static boolean join_spec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = is_hql(b, l + 1);
    r = r && join_spec_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // join_spec_0_0_1_0?
  private static boolean join_spec_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_0_1")) return false;
    join_spec_0_0_1_0(b, l + 1);
    return true;
  }

  // join_spec_0_0_1_0_0 | join_spec_0_0_1_0_1 | QL_INNER | join_spec_0_0_1_0_3 | QL_CROSS
  private static boolean join_spec_0_0_1_0(PsiBuilder b, int l) {
    // In HQL, LEFT, RIGHT, INNER, FULL and CROSS are accepted, each OUTER keyword being optional.
    // A bare JOIN also matches, since this whole choice is optional.
    if (!recursion_guard_(b, l, "join_spec_0_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = join_spec_0_0_1_0_0(b, l + 1);
    if (!r) r = join_spec_0_0_1_0_1(b, l + 1);
    if (!r) r = consumeToken(b, QL_INNER);
    if (!r) r = join_spec_0_0_1_0_3(b, l + 1);
    if (!r) r = consumeToken(b, QL_CROSS);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_LEFT QL_OUTER?
  private static boolean join_spec_0_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_LEFT);
    r = r && join_spec_0_0_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_OUTER?
  private static boolean join_spec_0_0_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_0_1_0_0_1")) return false;
    consumeToken(b, QL_OUTER);
    return true;
  }

  // QL_RIGHT QL_OUTER?
  private static boolean join_spec_0_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_0_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_RIGHT);
    r = r && join_spec_0_0_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_OUTER?
  private static boolean join_spec_0_0_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_0_1_0_1_1")) return false;
    consumeToken(b, QL_OUTER);
    return true;
  }

  // QL_FULL QL_OUTER?
  private static boolean join_spec_0_0_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_0_1_0_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_FULL);
    r = r && join_spec_0_0_1_0_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_OUTER?
  private static boolean join_spec_0_0_1_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_0_1_0_3_1")) return false;
    consumeToken(b, QL_OUTER);
    return true;
  }

  // join_spec_0_1_0?
  private static boolean join_spec_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_1")) return false;
    join_spec_0_1_0(b, l + 1);
    return true;
  }

  // join_spec_0_1_0_0 | QL_INNER
  private static boolean join_spec_0_1_0(PsiBuilder b, int l) {
    // Outside HQL, only LEFT [OUTER], INNER or nothing may come before JOIN. For example, RIGHT
    // JOIN is then rejected, because QL_JOIN is expected but not found.
    if (!recursion_guard_(b, l, "join_spec_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = join_spec_0_1_0_0(b, l + 1);
    if (!r) r = consumeToken(b, QL_INNER);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_LEFT QL_OUTER?
  private static boolean join_spec_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_LEFT);
    r = r && join_spec_0_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_OUTER?
  private static boolean join_spec_0_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_spec_0_1_0_0_1")) return false;
    consumeToken(b, QL_OUTER);
    return true;
  }

  /* ********************************************************** */
  // QL_SIZE simple_arg_list | QL_INDEX simple_arg_list | QL_MINELEMENT simple_arg_list | QL_MAXELEMENT simple_arg_list | QL_MININDEX simple_arg_list | QL_MAXINDEX simple_arg_list
  static boolean jpa_numeric_functions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_numeric_functions")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The alternatives are tried in order, and each one starts with its own distinct keyword, so
    // at most one of them can consume a token.
    r = jpa_numeric_functions_0(b, l + 1);
    if (!r) r = jpa_numeric_functions_1(b, l + 1);
    if (!r) r = jpa_numeric_functions_2(b, l + 1);
    if (!r) r = jpa_numeric_functions_3(b, l + 1);
    if (!r) r = jpa_numeric_functions_4(b, l + 1);
    if (!r) r = jpa_numeric_functions_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QL_SIZE simple_arg_list
  private static boolean jpa_numeric_functions_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_numeric_functions_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, QL_SIZE);
    // The function keyword pins the rule, so a keyword without a proper argument list is kept as
    // an error rather than falling through to the next alternative.
    p = r; // pin = 1
    r = r && simple_arg_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QL_INDEX simple_arg_list
  private static boolean jpa_numeric_functions_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_numeric_functions_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, QL_INDEX);
    p = r; // pin = 1
    r = r && simple_arg_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QL_MINELEMENT simple_arg_list
  private static boolean jpa_numeric_functions_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_numeric_functions_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, QL_MINELEMENT);
    p = r; // pin = 1
    r = r && simple_arg_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QL_MAXELEMENT simple_arg_list
  private static boolean jpa_numeric_functions_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_numeric_functions_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, QL_MAXELEMENT);
    p = r; // pin = 1
    r = r && simple_arg_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QL_MININDEX simple_arg_list
  private static boolean jpa_numeric_functions_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_numeric_functions_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, QL_MININDEX);
    p = r; // pin = 1
    r = r && simple_arg_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QL_MAXINDEX simple_arg_list
  private static boolean jpa_numeric_functions_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_numeric_functions_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, QL_MAXINDEX);
    p = r; // pin = 1
    r = r && simple_arg_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // jpa_string_functions_0 | jpa_string_functions_1 | jpa_string_functions_2 | jpa_string_functions_3
  static boolean jpa_string_functions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jpa_string_functions")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The first alternative that matches wins, and the section rolls back if none of them match.
    r = jpa_string_functions_0(b, l + 1);
    if (!r) r = jpa_string_functions_1(b, l + 1);
    if (!r) r = jpa_string_functions_2(b, l + 1);
    if (!r) r = jpa_string_functions_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
