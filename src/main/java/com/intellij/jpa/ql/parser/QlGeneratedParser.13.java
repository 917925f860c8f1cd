package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

/**
 * Recursive-descent parser for the query language: each method matches one grammar rule against
 * the PsiBuilder stream, with l as the nesting depth checked by recursion_guard_. A method returns
 * false without consuming tokens unless it is pinned, so callers can try alternatives in order.
 */
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // table_clause | (is_hql | is_ql_extension) hql_table_clause
  private static boolean query_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The plain table clause is tried first; the HQL table clause is tried only when it fails and
    // the query is HQL or uses the extension.
    r = table_clause(b, l + 1);
    if (!r) r = query_expression_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (is_hql | is_ql_extension) hql_table_clause
  private static boolean query_expression_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_expression_0_1_1_0(b, l + 1);
    r = r && hql_table_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql | is_ql_extension
  private static boolean query_expression_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_0_1_1_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // (is_hql | is_ql_extension) table_clause select_clause?
  private static boolean query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The HQL or extension check runs first, so this form, where a table clause comes before an
    // optional select clause, is only accepted in those modes.
    r = query_expression_1_0(b, l + 1);
    r = r && table_clause(b, l + 1);
    r = r && query_expression_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql | is_ql_extension
  private static boolean query_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_1_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // select_clause?
  private static boolean query_expression_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_1_2")) return false;
    // Result ignored: an absent select clause still matches, as the optional part requires.
    select_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // rank '(' function_call_parameters ')'
  public static boolean rank_func(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rank_func")) return false;
    if (!nextTokenIs(b, QL_RANK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, QL_RANK, QL_LEFT_PAREN);
    r = r && function_call_parameters(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, QL_RANK_FUNC, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean reference_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_REFERENCE_EXPRESSION, "<expression>");
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // statement, recovering with empty_recover
  static boolean root(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "root")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = statement(b, l + 1);
    // empty_recover runs when the statement fails, so leftover tokens go into the root section
    // instead of stopping the parse.
    exit_section_(b, l, m, r, false, QlGeneratedParser::empty_recover);
    return r;
  }

  /* ********************************************************** */
  // '(' select_start_guard value_expression (',' value_expression)+ ')'
  public static boolean row_constructor_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_expression")) return false;
    // Cheap look-ahead check: without '(' the rule fails before any marker is opened.
    if (!nextTokenIs(b, "<expression>", QL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_ROW_CONSTRUCTOR_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_LEFT_PAREN);
    // Rejects a paren followed by select or from, so a parenthesized subquery is never taken as a
    // row constructor.
    r = r && select_start_guard(b, l + 1);
    r = r && value_expression(b, l + 1);
    r = r && row_constructor_expression_3(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (',' value_expression)+
  private static boolean row_constructor_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_expression_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = row_constructor_expression_3_0(b, l + 1);
    // One pair is already required before this loop, so a row constructor always has at least two
    // values, for example (a, b); a single parenthesized value is left to other rules.
    while (r) {
      int c = current_position_(b);
      if (!row_constructor_expression_3_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed nothing, which would otherwise repeat forever on
      // the same position.
      if (!empty_element_parsed_guard_(b, "row_constructor_expression_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' value_expression
  private static boolean row_constructor_expression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_expression_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (subquery | table_expression) alias_definition?
  static boolean secondary_from_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "secondary_from_item")) return false;
    // Both alternatives must start with '(' or the table token; any other token fails at once
    // without entering a section.
    if (!nextTokenIs(b, "", QL_LEFT_PAREN, QL_TABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = secondary_from_item_0(b, l + 1);
    r = r && secondary_from_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // subquery | table_expression
  private static boolean secondary_from_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "secondary_from_item_0")) return false;
    boolean r;
    r = subquery(b, l + 1);
    if (!r) r = table_expression(b, l + 1);
    return r;
  }

  // alias_definition?
  private static boolean secondary_from_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "secondary_from_item_1")) return false;
    alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // as? !(from | where) identifier
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    // A _LEFT_ section wraps the node just before it, so the alias node encloses the preceding
    // select expression as well as the alias name.
    Marker m = enter_section_(b, l, _LEFT_, QL_ALIAS_DEFINITION, "<select alias definition>");
    r = select_alias_definition_0(b, l + 1);
    r = r && select_alias_definition_1(b, l + 1);
    r = r && identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // as?
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    consumeToken(b, QL_AS);
    return true;
  }

  // !(from | where)
  private static boolean select_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Negative look-ahead: the marker rolls back whatever the inner check consumed, so from or
    // where is never eaten as an alias name.
    r = !select_alias_definition_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // from | where
  private static boolean select_alias_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_1_0")) return false;
    boolean r;
    r = consumeToken(b, QL_FROM);
    if (!r) r = consumeToken(b, QL_WHERE);
    return r;
  }

  /* ********************************************************** */
  // select distinct? select_item (',' select_item)*
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, QL_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_SELECT_CLAUSE, null);
    r = consumeToken(b, QL_SELECT);
    // Pin on the select keyword: once it is consumed this rule reports success even if later parts
    // fail, so errors are marked inside the select clause instead of rolling back and letting
    // another alternative claim the tokens.
    p = r; // pin = 1
    r = r && report_error_(b, select_clause_1(b, l + 1));
    // Parsed even when distinct failed (p, not r, gates it), so a broken clause still yields a
    // select_item node; report_error_ marks the gap instead of aborting.
    r = p && report_error_(b, select_item(b, l + 1)) && r;
    r = p && select_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a started select clause always counts as matched once the keyword was
    // consumed.
    return r || p;
  }

  // distinct?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    consumeToken(b, QL_DISTINCT);
    return true;
  }

  // (',' select_item)*
  private static boolean select_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_3")) return false;
    // Zero or more ", select_item" pairs; always succeeds, with no trailing items meaning a
    // single-item select.
    int c = current_position_(b);
    while (true) {
      if (!select_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' select_item
  private static boolean select_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && select_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (is_hql | is_ql_extension) new_expression | aggregate_comparation_expression | expression
  static boolean select_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // Order matters: the HQL/extension new_expression and the aggregate comparison are tried
    // before the general expression, which could otherwise match a prefix of them first.
    r = select_item_0(b, l + 1);
    if (!r) r = aggregate_comparation_expression(b, l + 1);
    if (!r) r = expression(b, l + 1);
    // On failure, select_item_recover skips tokens until from or ',' so the next item or the from
    // clause can still be parsed.
    exit_section_(b, l, m, r, false, QlGeneratedParser::select_item_recover);
    return r;
  }

  // (is_hql | is_ql_extension) new_expression
  private static boolean select_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_item_0_0(b, l + 1);
    r = r && new_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql | is_ql_extension
  private static boolean select_item_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item_0_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // !(from | ',') statement_recover
  static boolean select_item_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item_recover")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Recovery goes on only while the next token is neither from nor ','; these end the skipped
    // span.
    r = select_item_recover_0(b, l + 1);
    r = r && statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(from | ',')
  private static boolean select_item_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item_recover_0")) return false;
    boolean r;
    // _NOT_ section: a match of from or ',' is rolled back, so recovery only peeks at these tokens
    // and leaves them for the caller.
    Marker m = enter_section_(b, l, _NOT_);
    r = !select_item_recover_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // from | ','
  private static boolean select_item_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item_recover_0_0")) return false;
    boolean r;
    r = consumeToken(b, QL_FROM);
    if (!r) r = consumeToken(b, QL_COMMA);
    return r;
  }

  /* ********************************************************** */
  // is_hql select current_date_expr
  static boolean select_simplest(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_simplest")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    // Needs both HQL mode and the select keyword before a current date expression; the section
    // rolls back all of it if any part fails.
    r = r && consumeToken(b, QL_SELECT);
    r = r && current_date_expr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(select|from)
  static boolean select_start_guard(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_start_guard")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !select_start_guard_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // select|from
  private static boolean select_start_guard_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_start_guard_0")) return false;
    boolean r;
    r = consumeToken(b, QL_SELECT);
    if (!r) r = consumeToken(b, QL_FROM);
    return r;
  }

  /* ********************************************************** */
  // query_expression union_intersect_except_expression*
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_SELECT_STATEMENT, "<select statement>");
    r = query_expression(b, l + 1);
    r = r && select_statement_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // union_intersect_except_expression*
  private static boolean select_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_1")) return false;
    select_statement_1_0(b, l + 1);
    return true;
  }

  // union_intersect_except_expression*
  private static boolean select_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_1_0")) return false;
    int c = current_position_(b);
    while (true) {
      // Zero or more union, intersect or except parts after the first query; a plain query is
      // valid with none.
      if (!union_intersect_except_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_statement_1_0", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // qualified_reference '=' new_value
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_SET_ASSIGNMENT, "<set assignment>");
    r = qualified_reference(b, l + 1);
    // Pin on the qualified reference: after it matches, a missing '=' or value is reported as an
    // error within this assignment rather than dropping the whole node.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, QL_OP_EQ));
    r = p && new_value(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Success whenever the reference matched, so set_clause keeps going after a broken assignment.
    return r || p;
  }

  /* ********************************************************** */
  // set set_assignment (',' set_assignment)*
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, QL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_SET_CLAUSE, null);
    r = consumeToken(b, QL_SET);
    // Pin on the set keyword, so a set clause with no valid assignment still forms a QL_SET_CLAUSE
    // node with errors inside it.
    p = r; // pin = 1
    r = r && report_error_(b, set_assignment(b, l + 1));
    r = p && set_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' set_assignment)*
  private static boolean set_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!set_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' set_assignment
  private static boolean set_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && set_assignment(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' value_expression ')'
  static boolean simple_arg_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_arg_list")) return false;
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_LEFT_PAREN);
    // Pin on '(': once the paren is consumed, a bad or missing argument or ')' is reported here
    // instead of letting the caller try another form.
    p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (exists_expression | is_hql row_constructor_expression | value_expression) simple_cond_expression_1_0?
  public static boolean simple_cond_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_cond_expression")) return false;
    boolean r;
    // _COLLAPSE_ drops this node when it would wrap only one child, so a bare value does not get
    // an extra condition node.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_SIMPLE_COND_EXPRESSION, "<expression>");
    r = simple_cond_expression_0(b, l + 1);
    r = r && simple_cond_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // exists_expression | is_hql row_constructor_expression | value_expression
  private static boolean simple_cond_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_cond_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // exists_expression is tried before the row constructor and value_expression; with '(' the row
    // constructor comes before the value expression, so the pair form is not read as a single
    // parenthesized value.
    r = exists_expression(b, l + 1);
    if (!r) r = simple_cond_expression_0_1(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql row_constructor_expression
  private static boolean simple_cond_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_cond_expression_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The row constructor in a condition is only accepted in HQL mode; otherwise the parser falls
    // through to value_expression.
    r = is_hql(b, l + 1);
    r = r && row_constructor_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_cond_expression_1_0?
  private static boolean simple_cond_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_cond_expression_1")) return false;
    simple_cond_expression_1_0(b, l + 1);
    return true;
  }

}
