package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

/**
 * Recursive-descent parser for the query language; each rule method takes the builder and a
 * nesting level l, passes l + 1 to sub-rules, and returns whether the rule matched at the current
 * position.
 */
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  /* ********************************************************** */
  // (subquery | qualified_reference_strict) alias_definition?
  static boolean type_variable_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_variable_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_variable_definition_0(b, l + 1);
    r = r && type_variable_definition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // subquery | qualified_reference_strict
  private static boolean type_variable_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_variable_definition_0")) return false;
    boolean r;
    r = subquery(b, l + 1);
    // subquery is tried first; a parenthesised start that is not a subquery falls back to
    // qualified_reference_strict.
    if (!r) r = qualified_reference_strict(b, l + 1);
    return r;
  }

  // alias_definition?
  private static boolean type_variable_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_variable_definition_1")) return false;
    alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ('+'|'-') arithmetic_term
  public static boolean unary_arithmetic_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_arithmetic_expression")) return false;
    // Quick check of the next token so the section is never opened unless a sign is present.
    if (!nextTokenIs(b, "<expression>", QL_OP_MINUS, QL_OP_PLUS)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_UNARY_ARITHMETIC_EXPRESSION, "<expression>");
    r = unary_arithmetic_expression_0(b, l + 1);
    r = r && arithmetic_term(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '+'|'-'
  private static boolean unary_arithmetic_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_arithmetic_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_OP_PLUS);
    if (!r) r = consumeToken(b, QL_OP_MINUS);
    return r;
  }

  /* ********************************************************** */
  // CURRENT_DATE | CURRENT_TIME | CURRENT_TIMESTAMP |
  //  LOCAL_DATE | LOCAL_TIME | LOCAL_DATETIME | OFFSET_DATETIME
  static boolean underscore_syntax(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "underscore_syntax")) return false;
    boolean r;
    r = consumeToken(b, QL_CURRENT_DATE);
    if (!r) r = consumeToken(b, QL_CURRENT_TIME);
    if (!r) r = consumeToken(b, QL_CURRENT_TIMESTAMP);
    if (!r) r = consumeToken(b, QL_LOCAL_DATE);
    if (!r) r = consumeToken(b, QL_LOCAL_TIME);
    if (!r) r = consumeToken(b, QL_LOCAL_DATETIME);
    if (!r) r = consumeToken(b, QL_OFFSET_DATETIME);
    return r;
  }

  /* ********************************************************** */
  // query_expression ('UNION' | 'INTERSECT' | 'EXCEPT') 'ALL'? query_expression
  public static boolean union_intersect_except_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_intersect_except_expression")) return false;
    boolean r, p;
    // _LEFT_ makes this node wrap the query_expression already parsed to its left, so this rule
    // starts at the operator rather than at a query.
    Marker m = enter_section_(b, l, _LEFT_, QL_UNION_INTERSECT_EXCEPT_EXPRESSION, "<expression>");
    r = union_intersect_except_expression_0(b, l + 1);
    // Pin on the set operator: once UNION, INTERSECT or EXCEPT is consumed, the rule reports
    // success even if the right operand is missing, so the error stays inside this node instead of
    // rolling back.
    p = r; // pin = 2
    r = r && report_error_(b, union_intersect_except_expression_1(b, l + 1));
    // The right operand is parsed whenever the pin held, even if 'ALL' handling reported an error;
    // r is kept last so the call still runs when r is already false.
    r = p && query_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p tells callers the rule matched once pinned, so they do not try other
    // alternatives over a partly parsed set operation.
    return r || p;
  }

  // 'UNION' | 'INTERSECT' | 'EXCEPT'
  private static boolean union_intersect_except_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_intersect_except_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_UNION);
    if (!r) r = consumeToken(b, QL_INTERSECT);
    if (!r) r = consumeToken(b, QL_EXCEPT);
    return r;
  }

  // 'ALL'?
  private static boolean union_intersect_except_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_intersect_except_expression_1")) return false;
    consumeToken(b, QL_ALL);
    return true;
  }

  /* ********************************************************** */
  // 'UPDATE' (<<is_hql>> 'VERSIONED'? 'FROM'?)? type_variable_definition
  public static boolean update_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause")) return false;
    if (!nextTokenIs(b, QL_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_UPDATE_CLAUSE, null);
    r = consumeToken(b, QL_UPDATE);
    // Pinned on 'UPDATE': after that keyword any later failure is reported as an error inside the
    // update clause, not as a non-match.
    p = r; // pin = 1
    // report_error_ records a failure of the optional HQL prefix without stopping, so
    // type_variable_definition is still attempted.
    r = r && report_error_(b, update_clause_1(b, l + 1));
    r = p && type_variable_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (<<is_hql>> 'VERSIONED'? 'FROM'?)?
  private static boolean update_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_1")) return false;
    update_clause_1_0(b, l + 1);
    return true;
  }

  // <<is_hql>> 'VERSIONED'? 'FROM'?
  private static boolean update_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The VERSIONED/FROM prefix is only accepted when is_hql holds; otherwise the section rolls
    // back and the group counts as absent.
    r = is_hql(b, l + 1);
    r = r && update_clause_1_0_1(b, l + 1);
    r = r && update_clause_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'VERSIONED'?
  private static boolean update_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_1_0_1")) return false;
    consumeToken(b, QL_VERSIONED);
    return true;
  }

  // 'FROM'?
  private static boolean update_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_1_0_2")) return false;
    consumeToken(b, QL_FROM);
    return true;
  }

  /* ********************************************************** */
  // update_clause set_clause where_clause?
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, QL_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_UPDATE_STATEMENT, null);
    r = update_clause(b, l + 1);
    // Pinned after update_clause, so a malformed SET part still yields an update statement node
    // with an error.
    p = r; // pin = 1
    r = r && report_error_(b, set_clause(b, l + 1));
    // where_clause is optional and always succeeds here; the combined result depends on set_clause
    // through r.
    r = p && update_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean update_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (type_expression | <<is_eql>> eql_extensions | boolean_literal | ... | date_time_literal)
  //  ((<<is_hql>> | <<is_ql_extension>>) (array_item_expression | qualified_expression))*
  static boolean value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression")) return false;
    boolean r;
    // The "<expression>" name is what shows up in the "expected" message when no alternative
    // matches here.
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = value_expression_0(b, l + 1);
    r = r && value_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // alternatives of a single value
  private static boolean value_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in this order and the first match wins, so a rule that matches a
    // prefix of a later one must not move ahead of it; the literal rules come last.
    r = type_expression(b, l + 1);
    if (!r) r = value_expression_0_1(b, l + 1);
    if (!r) r = boolean_literal(b, l + 1);
    if (!r) r = treat_qualified_expression(b, l + 1);
    if (!r) r = arithmetic_expression(b, l + 1);
    if (!r) r = logical_function_expression(b, l + 1);
    if (!r) r = cast_item(b, l + 1);
    if (!r) r = collection_expression(b, l + 1);
    if (!r) r = string_function_expression(b, l + 1);
    if (!r) r = array_function_expression(b, l + 1);
    // Element and indices expressions are only available under HQL or the QL extension; otherwise
    // this alternative fails without consuming input.
    if (!r) r = value_expression_0_10(b, l + 1);
    if (!r) r = trunc_function_expression(b, l + 1);
    if (!r) r = date_trunc_function_expression(b, l + 1);
    if (!r) r = function_invocation_expression(b, l + 1);
    if (!r) r = datetime_function_expression(b, l + 1);
    if (!r) r = numeric_literal(b, l + 1);
    if (!r) r = string_literal(b, l + 1);
    if (!r) r = date_time_literal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_eql>> eql_extensions
  private static boolean value_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_eql(b, l + 1);
    r = r && eql_extensions(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<<is_hql>> | <<is_ql_extension>>) (element_expression | indices_expression)
  private static boolean value_expression_0_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_expression_0_10_0(b, l + 1);
    r = r && value_expression_0_10_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> | <<is_ql_extension>>
  private static boolean value_expression_0_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_10_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // element_expression | indices_expression
  private static boolean value_expression_0_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_10_1")) return false;
    boolean r;
    r = element_expression(b, l + 1);
    if (!r) r = indices_expression(b, l + 1);
    return r;
  }

  // ((<<is_hql>> | <<is_ql_extension>>) (array_item_expression | qualified_expression))*
  private static boolean value_expression_1(PsiBuilder b, int l) {
    // Zero or more postfix array-item or qualified accesses, again only under HQL or the QL
    // extension; the loop always succeeds.
    if (!recursion_guard_(b, l, "value_expression_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!value_expression_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without consuming input, which would otherwise
      // repeat forever at the same position.
      if (!empty_element_parsed_guard_(b, "value_expression_1", c)) break;
    }
    return true;
  }

  // (<<is_hql>> | <<is_ql_extension>>) (array_item_expression | qualified_expression)
  private static boolean value_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_expression_1_0_0(b, l + 1);
    r = r && value_expression_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> | <<is_ql_extension>>
  private static boolean value_expression_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_1_0_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // array_item_expression | qualified_expression
  private static boolean value_expression_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_1_0_1")) return false;
    boolean r;
    r = array_item_expression(b, l + 1);
    if (!r) r = qualified_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // !<<is_ejb>> aggregate_expression | !<<is_ejb>> value_expression | qualified_reference
  static boolean value_or_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Aggregate and value expressions are tried before qualified_reference, and both are excluded
    // when is_ejb holds, leaving only qualified_reference in that mode.
    r = value_or_reference_0(b, l + 1);
    if (!r) r = value_or_reference_1(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<is_ejb>> aggregate_expression
  private static boolean value_or_reference_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_or_reference_0_0(b, l + 1);
    r = r && aggregate_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<is_ejb>>
  private static boolean value_or_reference_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference_0_0")) return false;
    boolean r;
    // _NOT_ section: the is_ejb check is a predicate, so whatever it looks at is rolled back and
    // no input is consumed.
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !<<is_ejb>> value_expression
  private static boolean value_or_reference_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_or_reference_1_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<is_ejb>>
  private static boolean value_or_reference_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'VALUES' hql_values (',' hql_values)*
  public static boolean valuesList(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "valuesList")) return false;
    if (!nextTokenIs(b, QL_VALUES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_VALUES_LIST, null);
    r = consumeToken(b, QL_VALUES);
    // Pinned on 'VALUES'; a missing first row becomes an error in the values list rather than a
    // non-match.
    p = r; // pin = 1
    r = r && report_error_(b, hql_values(b, l + 1));
    r = p && valuesList_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' hql_values)*
  private static boolean valuesList_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "valuesList_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!valuesList_2_0(b, l + 1)) break;
      // Guards the comma-separated row loop against iterations that consume nothing.
      if (!empty_element_parsed_guard_(b, "valuesList_2", c)) break;
    }
    return true;
  }

  // ',' hql_values
  private static boolean valuesList_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "valuesList_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The comma and the following row are one section, so a trailing comma with no row rolls back
    // and leaves the comma unconsumed.
    r = consumeToken(b, QL_COMMA);
    r = r && hql_values(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'WHEN' conditional_expression then_clause
  public static boolean when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "when_clause")) return false;
    if (!nextTokenIs(b, QL_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_WHEN_CLAUSE, null);
    r = consumeToken(b, QL_WHEN);
    // Pinned on 'WHEN'; then_clause is still attempted after a bad condition so the THEN part is
    // parsed for recovery.
    p = r; // pin = 1
    r = r && report_error_(b, conditional_expression(b, l + 1));
    r = p && then_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'WHERE' conditional_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, QL_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_WHERE_CLAUSE, null);
    r = consumeToken(b, QL_WHERE);
    // Unlike other pinned rules, no report_error_ wraps the condition; a failed condition still
    // returns true through the pin.
    p = r; // pin = 1
    r = r && conditional_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // partition_by_clause? order_by_clause?
  static boolean window_body_inner(PsiBuilder b, int l) {
    // Both parts are optional, so this always succeeds, also on empty input such as "()".
    if (!recursion_guard_(b, l, "window_body_inner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_body_inner_0(b, l + 1);
    r = r && window_body_inner_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_by_clause?
  private static boolean window_body_inner_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_inner_0")) return false;
    partition_by_clause(b, l + 1);
    return true;
  }

  // order_by_clause?
  private static boolean window_body_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_inner_1")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // value_or_reference
  static boolean window_ref(PsiBuilder b, int l) {
    // No recursion guard or marker of its own; it delegates directly and adds one nesting level.
    return value_or_reference(b, l + 1);
  }

  /* ********************************************************** */
  // '(' window_body_inner? ')'
  static boolean window_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_spec")) return false;
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r, p;
    // No element type: the parentheses and body attach to the enclosing node.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_LEFT_PAREN);
    p = r; // pin = 1
    // Pinned on '(', so a missing ')' is reported as an error while the window spec still counts
    // as matched.
    r = r && report_error_(b, window_spec_1(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // window_body_inner?
  private static boolean window_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_spec_1")) return false;
    window_body_inner(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'WITHIN' 'GROUP' '(' order_by_clause ')'
  static boolean within_group(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "within_group")) return false;
    if (!nextTokenIs(b, QL_WITHIN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The three leading tokens must all be present; this rule has no pin, so any missing piece
    // rolls the whole WITHIN GROUP back.
    r = consumeTokens(b, 0, QL_WITHIN, QL_GROUP, QL_LEFT_PAREN);
    r = r && order_by_clause(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

}
