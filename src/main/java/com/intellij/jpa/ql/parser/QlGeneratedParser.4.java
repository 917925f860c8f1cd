package com.intellij.jpa.ql.parser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // ('DISTINCT' | 'ALL')?
  private static boolean count_item_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "count_item_2_2_0")) return false;
    // The result is ignored because both keywords are optional; the rule matches even when neither
    // is present.
    count_item_2_2_0_0(b, l + 1);
    return true;
  }

  /* consumeToken(b, QL_DISTINCT) || consumeToken(b, QL_ALL) */
  private static boolean count_item_2_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "count_item_2_2_0_0")) return false;
    boolean r;
    r = consumeToken(b, QL_DISTINCT);
    if (!r) r = consumeToken(b, QL_ALL);
    return r;
  }

  /* ********************************************************** */
  // 'CUME_DIST' '(' function_call_parameters ')'
  public static boolean cume_dist_func(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cume_dist_func")) return false;
    if (!nextTokenIs(b, QL_CUME_DIST)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both 'CUME_DIST' and '(' must be present to go on; there is no pin, so on failure the marker
    // rolls back everything and the caller may try another rule.
    r = consumeTokens(b, 0, QL_CUME_DIST, QL_LEFT_PAREN);
    r = r && function_call_parameters(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, QL_CUME_DIST_FUNC, r);
    return r;
  }

  /* ********************************************************** */
  // ('TIMESTAMP' simple_arg_list? | underscore_syntax | spaced_syntax) empty_parens?
  static boolean current_date_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_date_expr")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = current_date_expr_0(b, l + 1);
    // The trailing empty '()' is optional and never fails, so the result depends only on the first
    // part.
    r = r && current_date_expr_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'TIMESTAMP' simple_arg_list? | underscore_syntax | spaced_syntax
  private static boolean current_date_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_date_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order: 'TIMESTAMP' with optional arguments first, then
    // underscore_syntax, then spaced_syntax.
    r = current_date_expr_0_0(b, l + 1);
    if (!r) r = underscore_syntax(b, l + 1);
    if (!r) r = spaced_syntax(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'TIMESTAMP' simple_arg_list?
  private static boolean current_date_expr_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_date_expr_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_TIMESTAMP);
    r = r && current_date_expr_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_arg_list?
  private static boolean current_date_expr_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_date_expr_0_0_1")) return false;
    // Optional part: the result is ignored and this always succeeds once the recursion guard
    // passes.
    simple_arg_list(b, l + 1);
    return true;
  }

  // empty_parens?
  private static boolean current_date_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_date_expr_1")) return false;
    // Optional part: the result is ignored, so a missing '()' is not an error.
    empty_parens(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'by' ('DAY'|'MONTH'|'YEAR'|'HOUR'|'MINUTE'|'SECOND')
  static boolean dateConvert(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dateConvert")) return false;
    if (!nextTokenIs(b, QL_BY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_BY);
    r = r && dateConvert_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'DAY'|'MONTH'|'YEAR'|'HOUR'|'MINUTE'|'SECOND'
  private static boolean dateConvert_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dateConvert_1")) return false;
    boolean r;
    // Exactly one unit keyword is required after 'by'; if none is present the section in
    // dateConvert rolls back 'by' as well.
    r = consumeToken(b, QL_DAY);
    if (!r) r = consumeToken(b, QL_MONTH);
    if (!r) r = consumeToken(b, QL_YEAR);
    if (!r) r = consumeToken(b, QL_HOUR);
    if (!r) r = consumeToken(b, QL_MINUTE);
    if (!r) r = consumeToken(b, QL_SECOND);
    return r;
  }

  /* ********************************************************** */
  // 'DAY'|'MONTH'|'YEAR'|'HOUR'|'MINUTE'|'SECOND'|'TIMESTAMP'
  static boolean date_function_names(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_function_names")) return false;
    boolean r;
    r = consumeToken(b, QL_DAY);
    if (!r) r = consumeToken(b, QL_MONTH);
    if (!r) r = consumeToken(b, QL_YEAR);
    if (!r) r = consumeToken(b, QL_HOUR);
    if (!r) r = consumeToken(b, QL_MINUTE);
    if (!r) r = consumeToken(b, QL_SECOND);
    if (!r) r = consumeToken(b, QL_TIMESTAMP);
    return r;
  }

  /* ********************************************************** */
  // date_function_names ('(' extract_from_expression ')' | simple_arg_list)
  static boolean date_functions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_functions")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = date_function_names(b, l + 1);
    r = r && date_functions_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' extract_from_expression ')' | simple_arg_list
  private static boolean date_functions_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_functions_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesised extract form is tried before simple_arg_list; the marker in
    // date_functions_1_0 rolls back a consumed '(' if the extract form fails, so simple_arg_list
    // starts from the same point.
    r = date_functions_1_0(b, l + 1);
    if (!r) r = simple_arg_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' extract_from_expression ')'
  private static boolean date_functions_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_functions_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_LEFT_PAREN);
    r = r && extract_from_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // is_ejb simple_date_time | jdbc_date_time | simple_date_time
  public static boolean date_time_literal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_time_literal")) return false;
    boolean r;
    // The three alternatives are tried in order; the first needs is_ejb to pass, and the last
    // accepts simple_date_time without it.
    Marker m = enter_section_(b, l, 0, QL_DATE_TIME_LITERAL, "<expression>");
    r = date_time_literal_0(b, l + 1);
    if (!r) r = jdbc_date_time(b, l + 1);
    if (!r) r = simple_date_time(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // is_ejb simple_date_time
  private static boolean date_time_literal_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_time_literal_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_ejb(b, l + 1);
    r = r && simple_date_time(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'date_trunc' '(' (date_function_names | datetime_function_expression | value_expression) ',' value_expression ')'
  public static boolean date_trunc_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_trunc_function_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_DATE_TRUNC)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, QL_DATE_TRUNC_FUNCTION_EXPRESSION, "<expression>");
    // Pin 1: once 'date_trunc' and '(' are both consumed, the rule counts as matched even if the
    // rest fails, so the steps below still run and report their own errors instead of letting the
    // caller backtrack.
    r = consumeTokens(b, 1, QL_DATE_TRUNC, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, date_trunc_function_expression_2(b, l + 1));
    // The "&& r" sits last so each later part is still parsed after an earlier failure, keeping
    // one error from hiding the rest; p alone decides whether parsing goes on.
    r = p && report_error_(b, consumeToken(b, QL_COMMA)) && r;
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true once pinned, even on a broken tail, so callers do not try other alternatives
    // over tokens this rule already consumed.
    return r || p;
  }

  // date_function_names | datetime_function_expression | value_expression
  private static boolean date_trunc_function_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_trunc_function_expression_2")) return false;
    boolean r;
    // A bare date unit name is tried first, then a date-time function, and only then any
    // value_expression, so unit keywords are matched as names here.
    r = date_function_names(b, l + 1);
    if (!r) r = datetime_function_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // current_date_expr | date_functions
  public static boolean datetime_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datetime_function_expression")) return false;
    boolean r;
    // Unlike most rules here, this section is opened with 1 instead of 0 as its third argument.
    Marker m = enter_section_(b, l, 1, QL_DATETIME_FUNCTION_EXPRESSION, "<expression>");
    r = current_date_expr(b, l + 1);
    if (!r) r = date_functions(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'DELETE' ('FROM' | is_hql) type_variable_definition
  public static boolean delete_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_clause")) return false;
    if (!nextTokenIs(b, QL_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, QL_DELETE_CLAUSE, null);
    r = consumeToken(b, QL_DELETE);
    // Pin 1: after 'DELETE' is consumed the clause is committed; a missing 'FROM' gets an error
    // but type_variable_definition is still attempted.
    p = r; // pin = 1
    r = r && report_error_(b, delete_clause_1(b, l + 1));
    r = p && type_variable_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // true whenever 'DELETE' was consumed, so delete_statement sees a match and goes on to its
    // optional where_clause even for a malformed clause.
    return r || p;
  }

  // 'FROM' | is_hql
  private static boolean delete_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_clause_1")) return false;
    boolean r;
    r = consumeToken(b, QL_FROM);
    if (!r) r = is_hql(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // delete_clause where_clause?
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, QL_DELETE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = delete_clause(b, l + 1);
    r = r && delete_statement_1(b, l + 1);
    exit_section_(b, m, QL_DELETE_STATEMENT, r);
    return r;
  }

  // where_clause?
  private static boolean delete_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_1")) return false;
    // The where clause is optional; the statement succeeds without one.
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'DENSE_RANK' '(' function_call_parameters ')'
  public static boolean dense_rank_func(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dense_rank_func")) return false;
    if (!nextTokenIs(b, QL_DENSE_RANK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same shape as cume_dist_func: no pin, so a failure anywhere rolls back to the start.
    r = consumeTokens(b, 0, QL_DENSE_RANK, QL_LEFT_PAREN);
    r = r && function_call_parameters(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, QL_DENSE_RANK_FUNC, r);
    return r;
  }

  /* ********************************************************** */
  // 'IN' qualified_reference_strict
  public static boolean derived_collection_member_declaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "derived_collection_member_declaration")) return false;
    if (!nextTokenIs(b, QL_IN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, QL_DERIVED_COLLECTION_MEMBER_DECLARATION, null);
    r = consumeToken(b, QL_IN);
    // Pin 1: after 'IN' the declaration is committed; a bad qualified reference is reported here
    // rather than causing backtracking.
    p = r; // pin = 1
    r = r && qualified_reference_strict(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'ELEMENTS' simple_arg_list
  public static boolean element_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_ELEMENTS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, QL_ELEMENT_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_ELEMENTS);
    // Pin 1: 'ELEMENTS' commits the rule, so an argument list that is missing or broken gives an
    // error here instead of a silent fallback.
    p = r; // pin = 1
    r = r && simple_arg_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'ELSE' nullable_value_expression
  public static boolean else_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "else_clause")) return false;
    if (!nextTokenIs(b, QL_ELSE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, QL_ELSE_CLAUSE, null);
    r = consumeToken(b, QL_ELSE);
    // Pin 1: 'ELSE' commits the clause; a missing expression after it is reported inside the
    // clause.
    p = r; // pin = 1
    r = r && nullable_value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' ')'
  static boolean empty_parens(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "empty_parens")) return false;
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both parentheses must be adjacent tokens; '(' alone is rolled back.
    r = consumeTokens(b, 0, QL_LEFT_PAREN, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // always matches without consuming anything
  static boolean empty_recover(PsiBuilder b, int l) {
    // No guard and no token consumed: this always succeeds, so using it as a recovery rule skips
    // no input.
    return true;
  }

  /* ********************************************************** */
  // table_expression | column_expression | sql_expression | operator_expression
  static boolean eql_extensions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "eql_extensions")) return false;
    boolean r;
    // Alternatives are tried in order and the first that matches wins.
    r = table_expression(b, l + 1);
    if (!r) r = column_expression(b, l + 1);
    if (!r) r = sql_expression(b, l + 1);
    if (!r) r = operator_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // 'NOT'? 'EXISTS' (collection_expression | (is_hql | is_ql_extension) element_expression)
  public static boolean exists_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exists_expression")) return false;
    // The rule may start with either 'EXISTS' or 'NOT', since 'NOT' is optional.
    if (!nextTokenIs(b, "<expression>", QL_EXISTS, QL_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, QL_EXISTS_EXPRESSION, "<expression>");
    r = exists_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_EXISTS);
    r = r && exists_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [NOT]
  private static boolean exists_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exists_expression_0")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  // collection_expression | (is_hql | is_ql_extension) element_expression
  private static boolean exists_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exists_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = collection_expression(b, l + 1);
    // The element_expression form is only tried when collection_expression fails, and only when
    // is_hql or is_ql_extension accepts.
    if (!r) r = exists_expression_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (is_hql | is_ql_extension) element_expression
  private static boolean exists_expression_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exists_expression_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // is_hql or is_ql_extension must pass before element_expression is tried; the section marker
    // rolls back anything consumed if the whole sequence fails.
    r = exists_expression_2_1_0(b, l + 1);
    r = r && element_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql | is_ql_extension
  private static boolean exists_expression_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exists_expression_2_1_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // object_select_expression | (constructor_expression | simple_cond_expression | value_expression) select_alias_definition?
  public static boolean expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression")) return false;
    boolean r;
    // This section is likewise opened with 1 instead of 0 as its third argument.
    Marker m = enter_section_(b, l, 1, QL_EXPRESSION, "<expression>");
    // object_select_expression is tried first; on success the select alias is never looked for.
    r = object_select_expression(b, l + 1);
    if (!r) r = expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (constructor_expression | simple_cond_expression | value_expression) select_alias_definition?
  private static boolean expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = expression_1_0(b, l + 1);
    r = r && expression_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // constructor_expression | simple_cond_expression | value_expression
  private static boolean expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_1_0")) return false;
    boolean r;
    // Order matters: the first alternative that matches wins, so constructor_expression and
    // simple_cond_expression take precedence over the more general value_expression for the same
    // tokens.
    r = constructor_expression(b, l + 1);
    if (!r) r = simple_cond_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    return r;
  }

  // select_alias_definition?
  private static boolean expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_1_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // is_ql_extension '%'? '?' NUMBER
  static boolean extended_input_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_input_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // is_ql_extension must pass before any token is consumed; if a later part fails, the section
    // marker rolls back what was consumed.
    r = is_ql_extension(b, l + 1);
    r = r && extended_input_parameter_1(b, l + 1);
    // Both '?' and the NUMBER are required, in that order, after the optional '%'.
    r = r && consumeTokens(b, 0, QL_QUEST, QL_NUMBER);
    exit_section_(b, m, null, r);
    return r;
  }

  // '%'?
  private static boolean extended_input_parameter_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_input_parameter_1")) return false;
    consumeToken(b, QL_PERCENT);
    return true;
  }

}
