package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;

public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // ACOS '(' arithmetic_expression ')'
  private static boolean numeric_function_expression_20(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_20")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_ACOS, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ATAN '(' arithmetic_expression ')'
  private static boolean numeric_function_expression_21(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_21")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_ATAN, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ATAN2 '(' arithmetic_expression ',' arithmetic_expression ')'
  private static boolean numeric_function_expression_22(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_22")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_ATAN2, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SINH '(' arithmetic_expression ')'
  private static boolean numeric_function_expression_23(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_23")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_SINH, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COSH '(' arithmetic_expression ')'
  private static boolean numeric_function_expression_24(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_24")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_COSH, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TANH '(' arithmetic_expression ')'
  private static boolean numeric_function_expression_25(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_25")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_TANH, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEGREES '(' arithmetic_expression ')'
  private static boolean numeric_function_expression_26(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_26")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_DEGREES, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RADIANT '(' arithmetic_expression ')'
  private static boolean numeric_function_expression_27(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_27")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_RADIANT, QL_LEFT_PAREN);
    r = r && arithmetic_expression(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LEAST '(' arithmetic_expression* ')'
  private static boolean numeric_function_expression_28(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_28")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_LEAST, QL_LEFT_PAREN);
    r = r && numeric_function_expression_28_2(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // arithmetic_expression*
  private static boolean numeric_function_expression_28_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_28_2")) return false;
    int c = QlParserUtil.current_position_(b);
    while (true) {
      if (!arithmetic_expression(b, l + 1)) break;
      if (!QlParserUtil.empty_element_parsed_guard_(b, "numeric_function_expression_28_2", c)) break;
      c = QlParserUtil.current_position_(b);
    }
    return true;
  }

  // GREATEST '(' arithmetic_expression* ')'
  private static boolean numeric_function_expression_29(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_29")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeTokens(b, 0, QL_GREATEST, QL_LEFT_PAREN);
    r = r && numeric_function_expression_29_2(b, l + 1);
    r = r && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // arithmetic_expression*
  private static boolean numeric_function_expression_29_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_29_2")) return false;
    int c = QlParserUtil.current_position_(b);
    while (true) {
      if (!arithmetic_expression(b, l + 1)) break;
      if (!QlParserUtil.empty_element_parsed_guard_(b, "numeric_function_expression_29_2", c)) break;
      c = QlParserUtil.current_position_(b);
    }
    return true;
  }

  // !is_ejb jpa_numeric_functions
  private static boolean numeric_function_expression_30(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_30")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = numeric_function_expression_30_0(b, l + 1);
    r = r && jpa_numeric_functions(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !is_ejb
  private static boolean numeric_function_expression_30_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_function_expression_30_0")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    QlParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // NUMBER
  public static boolean numeric_literal(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "numeric_literal")) return false;
    if (!QlParserUtil.nextTokenIs(b, "<expression>", QL_NUMBER)) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, _NONE_, QL_NUMERIC_LITERAL, "<expression>");
    r = QlParserUtil.consumeToken(b, QL_NUMBER);
    QlParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // OBJECT '(' ( (is_ejb reference_expression) | qualified_reference_strict ) ')'
  public static boolean object_select_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "object_select_expression")) return false;
    if (!QlParserUtil.nextTokenIs(b, "<expression>", QL_OBJECT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, _NONE_, QL_OBJECT_SELECT_EXPRESSION, "<expression>");
    r = QlParserUtil.consumeTokens(b, 1, QL_OBJECT, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && QlParserUtil.report_error_(b, object_select_expression_2(b, l + 1));
    r = p && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN) && r;
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (is_ejb reference_expression) | qualified_reference_strict
  private static boolean object_select_expression_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "object_select_expression_2")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = object_select_expression_2_0(b, l + 1);
    if (!r) r = qualified_reference_strict(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // is_ejb reference_expression
  private static boolean object_select_expression_2_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "object_select_expression_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = is_ejb(b, l + 1);
    r = r && reference_expression(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OFFSET ( numeric_literal | input_parameter ) ( ROW | ROWS ) ?
  public static boolean offset_clause(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "offset_clause")) return false;
    if (!QlParserUtil.nextTokenIs(b, QL_OFFSET)) return false;
    boolean r, p;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, _NONE_, QL_OFFSET_CLAUSE, null);
    r = QlParserUtil.consumeToken(b, QL_OFFSET);
    p = r; // pin = 1
    r = r && QlParserUtil.report_error_(b, offset_clause_1(b, l + 1));
    r = p && offset_clause_2(b, l + 1) && r;
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // numeric_literal | input_parameter
  private static boolean offset_clause_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "offset_clause_1")) return false;
    boolean r;
    r = numeric_literal(b, l + 1);
    if (!r) r = input_parameter(b, l + 1);
    return r;
  }

  // ( ROW | ROWS ) ?
  private static boolean offset_clause_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "offset_clause_2")) return false;
    offset_clause_2_0(b, l + 1);
    return true;
  }

  // ROW | ROWS
  private static boolean offset_clause_2_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "offset_clause_2_0")) return false;
    boolean r;
    r = QlParserUtil.consumeToken(b, QL_ROW);
    if (!r) r = QlParserUtil.consumeToken(b, QL_ROWS);
    return r;
  }

  /* ********************************************************** */
  // OPERATOR '(' STRING (',' value_expression)* ')'
  public static boolean operator_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "operator_expression")) return false;
    if (!QlParserUtil.nextTokenIs(b, "<expression>", QL_OPERATOR)) return false;
    boolean r, p;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, _NONE_, QL_OPERATOR_EXPRESSION, "<expression>");
    r = QlParserUtil.consumeTokens(b, 1, QL_OPERATOR, QL_LEFT_PAREN, QL_STRING);
    p = r; // pin = 1
    r = r && QlParserUtil.report_error_(b, operator_expression_3(b, l + 1));
    r = p && QlParserUtil.consumeToken(b, QL_RIGHT_PAREN) && r;
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' value_expression)*
  private static boolean operator_expression_3(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "operator_expression_3")) return false;
    int c = QlParserUtil.current_position_(b);
    while (true) {
      if (!operator_expression_3_0(b, l + 1)) break;
      if (!QlParserUtil.empty_element_parsed_guard_(b, "operator_expression_3", c)) break;
      c = QlParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' value_expression
  private static boolean operator_expression_3_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "operator_expression_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = QlParserUtil.consumeToken(b, QL_COMMA);
    r = r && value_expression(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OR conditional_term
  public static boolean or_expression(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "or_expression")) return false;
    if (!QlParserUtil.nextTokenIs(b, "<expression>", QL_OR)) return false;
    boolean r, p;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, _LEFT_, QL_OR_EXPRESSION, "<expression>");
    r = QlParserUtil.consumeToken(b, QL_OR);
    p = r; // pin = 1
    r = r && conditional_term(b, l + 1);
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORDER BY order_by_item (',' order_by_item)* limit_clause? offset_clause? fetch_clause?
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause")) return false;
    if (!QlParserUtil.nextTokenIs(b, QL_ORDER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, _NONE_, QL_ORDER_BY_CLAUSE, null);
    r = QlParserUtil.consumeTokens(b, 1, QL_ORDER, QL_BY);
    p = r; // pin = 1
    r = r && QlParserUtil.report_error_(b, order_by_item(b, l + 1));
    r = p && QlParserUtil.report_error_(b, order_by_clause_3(b, l + 1)) && r;
    r = p && QlParserUtil.report_error_(b, order_by_clause_4(b, l + 1)) && r;
    r = p && QlParserUtil.report_error_(b, order_by_clause_5(b, l + 1)) && r;
    r = p && order_by_clause_6(b, l + 1) && r;
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' order_by_item)*
  private static boolean order_by_clause_3(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_3")) return false;
    int c = QlParserUtil.current_position_(b);
    while (true) {
      if (!order_by_clause_3_0(b, l + 1)) break;
      if (!QlParserUtil.empty_element_parsed_guard_(b, "order_by_clause_3", c)) break;
      c = QlParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' order_by_item
  private static boolean order_by_clause_3_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b, l, _NONE_);
    r = QlParserUtil.consumeToken(b, QL_COMMA);
    p = r; // pin = 1
    r = r && order_by_item(b, l + 1);
    QlParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // limit_clause?
  private static boolean order_by_clause_4(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_4")) return false;
    limit_clause(b, l + 1);
    return true;
  }

  // offset_clause?
  private static boolean order_by_clause_5(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_5")) return false;
    offset_clause(b, l + 1);
    return true;
  }

  // fetch_clause?
  private static boolean order_by_clause_6(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_clause_6")) return false;
    fetch_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // order_by_value_or_reference (ASC|DESC) ? (is_eql NULLS FIRST)? ((is_ql_extension|is_hql) order_by_item_3_0_1)?
  static boolean order_by_item(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = order_by_value_or_reference(b, l + 1);
    r = r && order_by_item_1(b, l + 1);
    r = r && order_by_item_2(b, l + 1);
    r = r && order_by_item_3(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ASC|DESC) ?
  private static boolean order_by_item_1(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item_1")) return false;
    order_by_item_1_0(b, l + 1);
    return true;
  }

  // ASC|DESC
  private static boolean order_by_item_1_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item_1_0")) return false;
    boolean r;
    r = QlParserUtil.consumeToken(b, QL_ASC);
    if (!r) r = QlParserUtil.consumeToken(b, QL_DESC);
    return r;
  }

  // (is_eql NULLS FIRST)?
  private static boolean order_by_item_2(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item_2")) return false;
    order_by_item_2_0(b, l + 1);
    return true;
  }

  // is_eql NULLS FIRST
  private static boolean order_by_item_2_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = is_eql(b, l + 1);
    r = r && QlParserUtil.consumeTokens(b, 0, QL_NULLS, QL_FIRST);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ((is_ql_extension|is_hql) order_by_item_3_0_1)?
  private static boolean order_by_item_3(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item_3")) return false;
    order_by_item_3_0(b, l + 1);
    return true;
  }

  // (is_ql_extension|is_hql) order_by_item_3_0_1
  private static boolean order_by_item_3_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = QlParserUtil.enter_section_(b);
    r = order_by_item_3_0_0(b, l + 1);
    r = r && order_by_item_3_0_1(b, l + 1);
    QlParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // is_ql_extension|is_hql
  private static boolean order_by_item_3_0_0(PsiBuilder b, int l) {
    if (!QlParserUtil.recursion_guard_(b, l, "order_by_item_3_0_0")) return false;
    boolean r;
    r = is_ql_extension(b, l + 1);
    if (!r) r = is_hql(b, l + 1);
    return r;
  }

}
