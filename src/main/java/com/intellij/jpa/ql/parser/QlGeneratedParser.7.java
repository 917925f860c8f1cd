package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

public class QlGeneratedParser implements PsiParser, LightPsiParser {
  /**
   * This rule is entered as a _LEFT_ section, so its node wraps the operand parsed just before it,
   * as in "x NOT IN (...)". It is pinned on IN (pin = 2): when NOT is followed by something other
   * than IN, the rule fails cleanly. Once IN is consumed, the node is kept even if the item list
   * is broken.
   */
  public static boolean in_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_IN, QL_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_, QL_IN_EXPRESSION, "<expression>");
    r = in_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_IN);
    // p turns true only after both the optional NOT and IN succeeded. That is why the method
    // returns true when the list after IN fails.
    p = r; // pin = 2
    r = r && in_expression_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QL_NOT?
  private static boolean in_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expression_0")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  // in_items | in_expression_2_1
  private static boolean in_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expression_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = in_items(b, l + 1);
    if (!r) r = in_expression_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<<hql>> | <<ql_extension>>) value_expression
  private static boolean in_expression_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expression_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = in_expression_2_1_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<hql>> | <<ql_extension>>
  private static boolean in_expression_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expression_2_1_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // value_expression | '(' [value_expression (',' value_expression)*] ')'
  static boolean in_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_item")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = value_expression(b, l + 1);
    if (!r) r = in_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' in_item_1_1 ')'
  private static boolean in_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_item_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_LEFT_PAREN);
    r = r && in_item_1_1(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // in_item_1_1_0?
  private static boolean in_item_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_item_1_1")) return false;
    in_item_1_1_0(b, l + 1);
    return true;
  }

  // value_expression in_item_1_1_0_1*
  private static boolean in_item_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_item_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = value_expression(b, l + 1);
    r = r && in_item_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // in_item_1_1_0_1*
  private static boolean in_item_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_item_1_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!in_item_1_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "in_item_1_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' value_expression
  private static boolean in_item_1_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_item_1_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_COMMA);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // collection_expression | '(' in_item (',' in_item)* ')' | input_parameter
  static boolean in_items(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_items")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = collection_expression(b, l + 1);
    if (!r) r = in_items_1(b, l + 1);
    if (!r) r = input_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' in_item in_items_1_2 ')'
  private static boolean in_items_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_items_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_LEFT_PAREN);
    r = r && in_item(b, l + 1);
    r = r && in_items_1_2(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // in_items_1_2_0*
  private static boolean in_items_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_items_1_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!in_items_1_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "in_items_1_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' in_item
  private static boolean in_items_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_items_1_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_COMMA);
    r = r && in_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // in_variable_expression alias_definition? (<<hql>> join_expression*)?
  static boolean in_variable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable")) return false;
    if (!nextTokenIs(b, QL_IN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = in_variable_expression(b, l + 1);
    r = r && in_variable_1(b, l + 1);
    r = r && in_variable_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alias_definition?
  private static boolean in_variable_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable_1")) return false;
    alias_definition(b, l + 1);
    return true;
  }

  // in_variable_2_0?
  private static boolean in_variable_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable_2")) return false;
    in_variable_2_0(b, l + 1);
    return true;
  }

  // <<hql>> join_expression*
  private static boolean in_variable_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = is_hql(b, l + 1);
    r = r && in_variable_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // join_expression*
  private static boolean in_variable_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable_2_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "in_variable_2_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // IN '(' qualified_reference_strict ')'
  public static boolean in_variable_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_IN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_IN_VARIABLE_EXPRESSION, "<expression>");
    r = consumeTokens(b, 1, QL_IN, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, qualified_reference_strict(b, l + 1));
    // The order p && ... && r makes ')' be consumed even when r is already false. Swapping the
    // order would skip the closing paren after an inner error.
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INDICES simple_arg_list
  public static boolean indices_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "indices_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_INDICES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_INDICES_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_INDICES);
    p = r; // pin = 1
    r = r && simple_arg_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ':' identifier | '?' NUMBER | <<hql>> '?' | EL_PARAMETER
  public static boolean input_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "input_parameter")) return false;
    Marker m = enter_section_(b, l, _NONE_, QL_INPUT_PARAMETER, "<input parameter>");
    boolean r;
    r = input_parameter_0(b, l + 1);
    // parseTokens with pin 0 requires both tokens. A '?' without a following NUMBER falls through
    // to the next alternative.
    if (!r) r = parseTokens(b, 0, QL_QUEST, QL_NUMBER);
    if (!r) r = input_parameter_2(b, l + 1);
    if (!r) r = consumeToken(b, QL_EL_PARAMETER);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ':' identifier
  private static boolean input_parameter_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "input_parameter_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_COLON);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<hql>> '?'
  private static boolean input_parameter_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "input_parameter_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = is_hql(b, l + 1);
    r = r && consumeToken(b, QL_QUEST);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INSERT (INTO | <<hql>> INTO?) qualified_reference_strict insert_items_list
  public static boolean insert_clause(PsiBuilder b, int l) {
    // INSERT is the pin. Once it is consumed, each later part still runs even after an earlier one
    // fails. Each failure is reported where it occurs. The clause node is still produced, because
    // the method returns r || p.
    if (!recursion_guard_(b, l, "insert_clause")) return false;
    if (!nextTokenIs(b, QL_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_INSERT_CLAUSE, null);
    r = consumeToken(b, QL_INSERT);
    p = r; // pin = 1
    // The INTO check is wrapped in report_error_, so if INTO is missing the error is recorded and
    // parsing goes on to the target reference and the item list.
    r = r && report_error_(b, insert_clause_1(b, l + 1));
    r = p && report_error_(b, qualified_reference_strict(b, l + 1)) && r;
    r = p && insert_items_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INTO | <<hql>> INTO?
  private static boolean insert_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, QL_INTO);
    if (!r) r = insert_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<hql>> 'into'?
  private static boolean insert_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_clause_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = is_hql(b, l + 1);
    r = r && insert_clause_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'into'?
  private static boolean insert_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_clause_1_1_1")) return false;
    consumeToken(b, QL_INTO);
    return true;
  }

  /* ********************************************************** */
  // '(' reference_expression (',' reference_expression)* ')'
  public static boolean insert_items_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_items_list")) return false;
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_INSERT_ITEMS_LIST, null);
    r = consumeToken(b, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, reference_expression(b, l + 1));
    // The remaining items are parsed even if the first reference failed, so later errors are still
    // reported.
    r = p && report_error_(b, insert_items_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // insert_items_list_2_0*
  private static boolean insert_items_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_items_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!insert_items_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "insert_items_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' reference_expression
  private static boolean insert_items_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_items_list_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_COMMA);
    p = r; // pin = 1
    r = r && reference_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // insert_clause (query_expression | <<hql>> valuesList)
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, QL_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_INSERT_STATEMENT, null);
    r = insert_clause(b, l + 1);
    p = r; // pin = 1
    r = r && insert_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // query_expression | <<hql>> valuesList
  private static boolean insert_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // query_expression is tried first. valuesList is considered only when no query matches and the
    // dialect is hql.
    r = query_expression(b, l + 1);
    if (!r) r = insert_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<hql>> valuesList
  private static boolean insert_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = is_hql(b, l + 1);
    r = r && valuesList(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // mode_func | percentile_cont_func | percentile_disc_func
  static boolean inverse_distribution_function(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inverse_distribution_function")) return false;
    boolean r;
    r = mode_func(b, l + 1);
    if (!r) r = percentile_cont_func(b, l + 1);
    if (!r) r = percentile_disc_func(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // IS NOT? boolean_literal
  public static boolean is_boolean_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_boolean_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_IS)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, QL_IS_BOOLEAN_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_IS);
    r = r && is_boolean_expression_1(b, l + 1);
    r = r && boolean_literal(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NOT?
  private static boolean is_boolean_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_boolean_expression_1")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  /* ********************************************************** */
  // IS NOT? DISTINCT FROM value_expression
  public static boolean is_distinct_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_distinct_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_IS)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, QL_IS_DISTINCT_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_IS);
    r = r && is_distinct_expression_1(b, l + 1);
    // DISTINCT and FROM must appear together. A lone DISTINCT after IS fails the rule and rolls it
    // back.
    r = r && consumeTokens(b, _NONE_, QL_DISTINCT, QL_FROM);
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NOT?
  private static boolean is_distinct_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_distinct_expression_1")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  // lookahead check for dialect 1
  static boolean is_ejb(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_ejb")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = isQlDialect(b, l + 1, 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
